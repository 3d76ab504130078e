/*
 * Handles a tap on a server row. It marks that server selected and rebinds the row at once, so the
 * radio button shows as checked. After a 200 ms delay on the main looper, it runs
 * SelectDelayRunnable to post the selection and reload events.
 */
package app.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ServerClickListener implements View.OnClickListener {
    public final ServerAdapter adapter;
    public final int position;

    public ServerClickListener(ServerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ServerAdapter adapter = this.adapter;
        int position = this.position;
        adapter.servers.get(position).setSelected(true);
        adapter.notifyItemRangeChanged(position, 1, null);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable delayedSelection = new SelectDelayRunnable(adapter, position);
        handler.postDelayed(delayedSelection, 200L);
    }
}
