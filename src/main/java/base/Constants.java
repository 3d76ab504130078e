/*
 * Keeps a single MobileAds initialization listener that only logs the reported status under the
 * MobileAds tag.
 */
package base;

import android.util.Log;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class Constants {

    public static final OnInitializationCompleteListener INIT_LISTENER =
            status -> Log.d("MobileAds", "initialized: " + status);

    private Constants() {
    }
}
