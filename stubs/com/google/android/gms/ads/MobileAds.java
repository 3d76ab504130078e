// Stand-in for the Google Mobile Ads SDK entry point (com.google.android.gms.ads.MobileAds), which
// cannot be had here. Every ad load of the stand-in goes through load(): it records the ad unit
// and answers on the main looper, with "No fill." unless a test has called setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean testFill;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("Ads", "initialize");
        if (listener != null) {
            InitializationStatus status = new InitializationStatus() { };
            onMain(() -> listener.onInitializationComplete(status));
        }
    }

    /** Test hook: true makes every later load succeed; false (the default) answers no fill. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Test hook: the ad unit ids of all load requests so far, oldest first. */
    public static List<String> loadRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Test hook: forgets the recorded requests and turns test fill off. */
    public static void resetForTest() {
        requests.clear();
        testFill = false;
    }

    /** Used by the ad formats: records the request, then runs filled or failed on the main looper. */
    public static void load(String adUnitId, Runnable filled, LoadFailure failed) {
        requests.add(adUnitId);
        boolean fill = testFill;
        Log.d("Ads", "load " + adUnitId + (fill ? ": filled" : ": no fill"));
        onMain(() -> {
            if (fill) {
                filled.run();
            } else {
                failed.onFailed(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN));
            }
        });
    }

    /**
     * Used by the full-screen formats: on the main looper, runs showed, impression, reward (if
     * any) and dismissed in that order; a second show fails to show.
     */
    public static void show(boolean alreadyShown, FullScreenContentCallback callback, Runnable reward) {
        onMain(() -> {
            if (alreadyShown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", ERROR_DOMAIN));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface LoadFailure {
        void onFailed(LoadAdError error);
    }
}
