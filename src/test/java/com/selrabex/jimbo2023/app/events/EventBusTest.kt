/*
 * Checks that EventBus passes a posted event only to listeners of that event's class, and only
 * until the subscription is disposed, so the other event type and the post after disposal add
 * nothing.
 */
package com.selrabex.jimbo2023.app.events

import org.junit.Assert.assertEquals
import org.junit.Test

class EventBusTest {
    private class Ping(val n: Int)

    @Test
    fun postedEventReachesListenerUntilDisposed() {
        val seen = mutableListOf<Int>()
        val subscription = EventBus.listen(Ping::class.java).subscribe { seen.add(it.n) }
        EventBus.post(Ping(1))
        EventBus.post(ReloadServersEvent())
        subscription.dispose()
        EventBus.post(Ping(2))
        assertEquals(listOf(1), seen)
    }
}
