// Stand-in for the Firebase Analytics entry point com.google.firebase.analytics.FirebaseAnalytics.
// Events go to the log only. The field a is the measurement client the app's code logs through.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import measurement.AnalyticsClient;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    public final AnalyticsClient a = new AnalyticsClient();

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

    public void logEvent(String name, Bundle params) {
        a.logEvent("app", name, params);
    }
}
