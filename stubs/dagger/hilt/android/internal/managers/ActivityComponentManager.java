// Stands in for Hilt's ActivityComponentManager (Hilt is not used): the component of an activity
// is its application's (a GeneratedComponentManager), so generatedComponent() answers the
// application's generatedComponent().
package dagger.hilt.android.internal.managers;

import android.app.Activity;

import dagger.hilt.internal.GeneratedComponentManager;

public class ActivityComponentManager implements GeneratedComponentManager<Object> {
    private final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        return ((GeneratedComponentManager<?>) activity.getApplication()).generatedComponent();
    }
}
