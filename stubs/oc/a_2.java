// Stands in for an obfuscated name of Hilt's DefaultViewModelFactories.getActivityFactory (Hilt is
// not used): a(activity, delegate) answers the app's view-model factory around the delegate.
package oc;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import base.ViewModelFactory;

public final class a_2 {
    private a_2() {
    }

    public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return new ViewModelFactory(activity.getApplication(), delegate);
    }
}
