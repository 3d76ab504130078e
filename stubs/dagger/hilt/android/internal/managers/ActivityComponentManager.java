// Stands in for Hilt's ActivityComponentManager (Hilt is not used): the component of an activity
// is its application's (an rc.b_2), so generatedComponent() and e() both answer application.e().
package dagger.hilt.android.internal.managers;

import android.app.Activity;

public class ActivityComponentManager implements rc.b_2 {
    private final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        return ((rc.b_2) activity.getApplication()).e();
    }

    @Override
    public Object e() {
        return generatedComponent();
    }
}
