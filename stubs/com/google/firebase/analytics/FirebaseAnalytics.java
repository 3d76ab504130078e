// Stand-in for the Firebase Analytics entry point com.google.firebase.analytics.FirebaseAnalytics:
// writes each event with its parameters to the log (tag FA) and keeps nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Only writes to the log, keys sorted, unlike the SDK, which also sends the event to Firebase.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("Logging event: origin=app, name=").append(name)
                .append(", params={");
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
