/*
 * Toggles the expanded flag of one location model in a LocationAdapter, then rebinds only that row
 * so onBindViewHolder redraws its arrow icon and shows or hides its server list.
 */
package app.ui.adapter;

import android.view.View;

public final class ExpandClickListener implements View.OnClickListener {
    public final LocationAdapter adapter;
    public final int position;

    public ExpandClickListener(LocationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        LocationAdapter adapter = this.adapter;
        int pos = this.position;
        adapter.locations.get(pos).setExpanded(!adapter.locations.get(pos).isExpanded());
        adapter.notifyItemRangeChanged(pos, 1, null);
    }
}
