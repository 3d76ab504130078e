/*
 * Handles the full-screen events of MainActivity's disconnect interstitial ad. Every callback logs
 * a Firebase Analytics event with a bundle labelled "InterstitialDisconnect". Dismissal and
 * failure to show also clear the activity's interstitialAd and switch its UI to the disconnected
 * state, so that switch waits until the ad is closed or cannot be shown. App.appContext must be
 * set before any event arrives, because each callback throws while it is null.
 */
package com.selrabex.jimbo2023.app.ui.home;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;

import kotlin.Pair;
import runtime.Checks;

public final class InterstitialDisconnectAdCallback extends FullScreenContentCallback {
    /**
     * The activity whose ad field and UI state the dismissal and failure paths change.
     */
    final  MainActivity activity;

    public InterstitialDisconnectAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdClicked() {
        // Clicks, impressions and shows are only logged and leave the activity untouched.
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "InterstitialDisconnect"), new Pair<>("detail", "ByVPN"));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        // The analytics instance comes from the application context, not from the activity.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        firebaseAnalytics.logEvent("IntDisAdClicked1.1", b);
    }
    @Override
    public final void onAdDismissedFullScreenContent() {
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "InterstitialDisconnect"), new Pair<>("detail", "ByVPN"));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        firebaseAnalytics.logEvent("IntDisAdDismissedFullScreenContent1.1", b);
        // Drops the activity's reference to this ad before moving the UI to the disconnected
        // state.
        this.activity.interstitialAd = null;
        this.activity.changeUiStateToDisconnected();
    }
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Checks.checkNotNullParameter(adError,"adError");
        // The detail carries the ad error's domain, code and message; an error with code 3 logs
        // "code: 3" in that text.
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "InterstitialDisconnect"), new Pair<>("detail", "ByVPN - Error:domain: " + adError.getDomain() + ", code: " + adError.getCode() + ", message: " + adError.getMessage()));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        firebaseAnalytics.logEvent("IntDisAdFailedToShowFullScreenContent1.1", b);
        // Same cleanup as dismissal, so a failed show still ends in the disconnected UI.
        this.activity.interstitialAd = null;
        this.activity.changeUiStateToDisconnected();
    }
    @Override
    public final void onAdImpression() {
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "InterstitialDisconnect"), new Pair<>("detail", "ByVPN"));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        // Logs once the ad counts as seen; no activity state changes here.
        firebaseAnalytics.logEvent("IntDisAdImpression1.1", b);
    }
    @Override
    public final void onAdShowedFullScreenContent() {
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "InterstitialDisconnect"), new Pair<>("detail", "ByVPN"));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        firebaseAnalytics.logEvent("IntDisAdShowedFullScreenContent1.1", b);
    }
}
