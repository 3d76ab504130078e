/*
 * Handles the full-screen events of MainActivity's disconnect rewarded interstitial ad. Every
 * callback logs a Firebase Analytics event with a bundle labelled
 * "RewardedInterstitialDisconnect". Dismissal and failure to show also clear the activity's
 * rewardedInterstitialAd and move its UI to the disconnected state, so the disconnected UI follows
 * only after the ad has closed or could not be shown. App.appContext has to be set first, since
 * every callback throws when it is null.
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

public final class RewardedInterstitialDisconnectAdCallback extends FullScreenContentCallback {
    /**
     * The activity whose rewardedInterstitialAd field and UI the dismissal and failure paths
     * update.
     */
    final MainActivity activity;

    public RewardedInterstitialDisconnectAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdClicked() {
        // Logs only; a click leaves the activity's ad and UI as they are.
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialDisconnect"), new Pair<>("detail", "ByVPN"));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        // Analytics is obtained from the application context held in App.appContext.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        firebaseAnalytics.logEvent("RewIntDisAdClicked1.1", b);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialDisconnect"), new Pair<>("detail", "ByVPN"));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        firebaseAnalytics.logEvent("RewIntDisAdDismissedFullScreenContent1.1", b);
        // Only the rewarded field is cleared here; the activity's interstitialAd is left
        // unchanged.
        this.activity.rewardedInterstitialAd = null;
        this.activity.changeUiStateToDisconnected();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Checks.checkNotNullParameter(adError,"adError");
        // The detail text holds the ad error's domain, code and message, so an error with code 3
        // is logged with "code: 3" inside it.
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialDisconnect"), new Pair<>("detail", "ByVPN - Error : domain: " + adError.getDomain() + ", code: " + adError.getCode() + ", message: " + adError.getMessage()));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        firebaseAnalytics.logEvent("RewIntDisAdFailedToShowFullScreenContent1.1", b);
        // Same cleanup as dismissal, so a show that fails still leaves the UI disconnected.
        this.activity.rewardedInterstitialAd = null;
        this.activity.changeUiStateToDisconnected();
    }

    @Override
    public final void onAdImpression() {
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialDisconnect"), new Pair<>("detail", "ByVPN"));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        // Only logs the impression; no activity state changes.
        firebaseAnalytics.logEvent("RewIntDisAdImpression1.1", b);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Bundle b = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialDisconnect"), new Pair<>("detail", "ByVPN"));
        App appContext = App.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        // Logs the ad appearing; the disconnected UI comes later, on dismissal or failure.
        firebaseAnalytics.logEvent("RewIntDisAdShowedFullScreenContent1.1", b);
    }
}
