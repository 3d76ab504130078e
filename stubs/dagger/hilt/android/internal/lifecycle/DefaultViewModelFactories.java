// Stands in for Hilt's DefaultViewModelFactories (Hilt is not used): getActivityFactory(activity,
// delegate) answers the app's view-model factory around the delegate.
package dagger.hilt.android.internal.lifecycle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import base.ViewModelFactory;

public final class DefaultViewModelFactories {
    private DefaultViewModelFactories() {
    }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity,
            ViewModelProvider.Factory delegate) {
        return new ViewModelFactory(activity.getApplication(), delegate);
    }
}
