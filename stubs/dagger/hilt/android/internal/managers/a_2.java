// Stands in for an obfuscated name of Hilt's ActivityComponentManager (see that stand-in).
package dagger.hilt.android.internal.managers;

import android.app.Activity;

public class a_2 extends ActivityComponentManager {
    public a_2(Activity activity) {
        super(activity);
    }
}
