/*
 * Turns single taps on RecyclerView items into ItemClickListener calls. Each intercepted touch
 * that lands on a child is passed to a GestureDetector, whose TapGestureListener reports
 * single-tap-up as handled. When the detector reports that, the listener receives the child view
 * and its adapter position. Interception always returns false, so scrolling and child clicks keep
 * working.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerItemTapListener implements RecyclerView.OnItemTouchListener {
    public final ItemClickListener itemClickListener;
    public final GestureDetector gestureDetector;

    public RecyclerItemTapListener(Context context, ItemClickListener listener){
        Intrinsics.checkNotNullParameter(context, "context");
        itemClickListener = listener;
        gestureDetector = new GestureDetector(context, new TapGestureListener());

    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        float x = e.getX();
        float y = e.getY();
        // Topmost child (including its translation) under the touch point, or null
        View view = rv.findChildViewUnder(x, y);
        // Because of the && order, the detector sees events only while a child is under the finger
        // and a listener exists. It returns true on a tap's up event.
        if (view != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
            ItemClickListener itemClickListener = this.itemClickListener;
            // Can be RecyclerView.NO_POSITION (-1) when the view has no adapter position, for
            // example during a layout change; the listener receives it unchanged.
            int adapterPosition = rv.getChildAdapterPosition(view);
            itemClickListener.onItemClick(view, adapterPosition);
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    public static final class TapGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            Intrinsics.checkNotNullParameter(e, "e");
            // Returning true here is what makes gestureDetector.onTouchEvent report the tap's up
            // event as handled.
            return true;
        }
    }

}
