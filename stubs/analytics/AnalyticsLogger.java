// Stand-in for the Firebase Analytics internal call the app's code makes on FirebaseAnalytics.a:
// logEvent(client, client, origin, name, params, flag) hands the event to the client's log.
package analytics;

import android.os.Bundle;

import measurement.AnalyticsClient;

public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    public static void logEvent(AnalyticsClient client, AnalyticsClient self, String origin, String name,
            Bundle params, boolean immediate) {
        client.logEvent(origin == null ? "app" : origin, name, params);
    }
}
