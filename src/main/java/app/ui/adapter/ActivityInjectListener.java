/*
 * Performs the one-time injection step for an InjectableActivity. The activity registers this
 * listener in its constructor, and when the context first becomes available the listener sets the
 * activity's injected flag and calls the generated component's SelectionCallback.
 */
package app.ui.adapter;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity;

public final class ActivityInjectListener implements OnContextAvailableListener {
    public final InjectableActivity activity;

    public ActivityInjectListener(InjectableActivity activity) {
        this.activity = activity;
    }

    // Injects the activity's dependencies once, when its context becomes available.
    @Override
    public final void onContextAvailable(Context context) {
        InjectableActivity target = this.activity;
        // The flag is set before the callback runs, so the callback fires at most once per
        // activity instance, even if it throws.
        if (!target.injected) {
            target.injected = true;
            // generatedComponent must return an object implementing SelectionCallback, or this
            // cast throws ClassCastException.
            SelectionCallback callback = (SelectionCallback) target.generatedComponent();
            ServerActivity serverActivity = (ServerActivity) target;
            callback.onResult();
        }
    }
}
