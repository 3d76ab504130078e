/*
 * Runs after the delay set by ServerClickListener and posts two events on EventBus, in order. The
 * first is a selection event carrying the adapter's location and the clicked position. The second
 * is a request to reload the servers.
 */
package app.ui.adapter;

import com.selrabex.jimbo2023.app.events.EventBus;
import com.selrabex.jimbo2023.app.events.ReloadServersEvent;
import event.SelectServerEvent;

public final class SelectDelayRunnable implements Runnable {
    public final ServerAdapter adapter;
    public final int position;

    public SelectDelayRunnable(ServerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        ServerAdapter adapter = this.adapter;
        int position = this.position;
        EventBus.post(new SelectServerEvent(adapter.location, position));
        EventBus.post(new ReloadServersEvent());
    }
}
