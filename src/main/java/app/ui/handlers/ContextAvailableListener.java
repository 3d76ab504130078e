/*
 * Performs the one-time member injection for a BaseInjectActivity when its context becomes
 * available, guarded by the activity's injected flag.
 */
package app.ui.handlers;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

public final class ContextAvailableListener implements OnContextAvailableListener {
    public final BaseInjectActivity activity;
    @Override
    public final void onContextAvailable(Context activityContext) {
        BaseInjectActivity context = activity;
        if (!(context.injected)){
            context.injected = true;
            // Both casts assume the component implements MainActivityInjector and the activity is
            // a MainActivity. If either is false, a ClassCastException is thrown after injected
            // has already been set to true.
            MainActivityInjector injector = (MainActivityInjector) context.generatedComponent();
            MainActivity mainActivity = (MainActivity) context;
            injector.inject(mainActivity);
        }
    }
    public ContextAvailableListener(BaseInjectActivity activity) {
        this.activity = activity;
    }
}
