package com.selrabex.jimbo2023.app.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** One bus for the whole process: an event posted anywhere reaches every current listener of its type. */
object EventBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun post(event: Any) = subject.onNext(event)

    @JvmStatic
    fun <T : Any> observe(type: Class<T>): Observable<T> = subject.ofType(type)

    @JvmStatic
    fun <T : Any> listen(type: Class<T>): Observable<T> = observe(type)
}
