// Stand-in for the Firebase Analytics measurement client (the type of FirebaseAnalytics.a): writes
// each event with its parameters to the log and keeps nothing.
package measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class AnalyticsClient {
    public void logEvent(String origin, String name, Bundle params) {
        StringBuilder line = new StringBuilder("Logging event: origin=").append(origin)
                .append(", name=").append(name).append(", params={");
        if (params != null) {
            String separator = "";
            for (String key : new TreeSet<>(params.keySet())) {
                line.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        Log.d("FA", line.append('}').toString());
    }
}
