/*
 * Callback for a tapped list item, given its view and adapter position.
 */
package app.ui.handlers;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View itemView, int position);
}
