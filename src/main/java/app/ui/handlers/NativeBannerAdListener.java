/*
 * Logs each overridden callback of the native banner ad to Firebase Analytics, one event name per
 * callback. Every event carries the label NativeBanner and a detail text. detail is empty except
 * on a load failure, where it holds the error's domain, code and message. All callbacks use
 * App.instance as the context, so the application instance must be set before the ad can fire
 * them.
 */
package app.ui.handlers;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;

import kotlin.Pair;

/**
 * Reports the native banner ad lifecycle to Firebase Analytics.
 */
public final class NativeBannerAdListener extends AdListener {
    @Override
    public final void onAdClicked() {
        // detail is sent as an empty string so that every event has the same two keys.
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "NativeBanner"), new Pair<>("detail", ""));
        App instance = App.instance;
        FirebaseAnalytics.getInstance(instance).logEvent("NatMainAdClicked1.1", bundle);
    }

    @Override
    public final void onAdClosed() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "NativeBanner"), new Pair<>("detail", ""));
        App instance = App.instance;
        FirebaseAnalytics.getInstance(instance).logEvent("NatMainAdClosed1.1", bundle);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // For example, domain d, code 3 and message m give the detail "Error : domain: d, code: 3,
        // message: m".
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "NativeBanner"),
                new Pair<>("detail", "Error : domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode() + ", message: "
                        + loadAdError.getMessage()));
        App instance = App.instance;
        FirebaseAnalytics.getInstance(instance).logEvent("NatMainAdFailedToLoad1.1", bundle);
    }

    @Override
    public final void onAdImpression() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "NativeBanner"), new Pair<>("detail", ""));
        App instance = App.instance;
        FirebaseAnalytics.getInstance(instance).logEvent("NatMainAdImpression1.1", bundle);
    }

    @Override
    public final void onAdLoaded() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "NativeBanner"), new Pair<>("detail", ""));
        App instance = App.instance;
        FirebaseAnalytics.getInstance(instance).logEvent("NatMainAdLoaded1.1", bundle);
    }

    @Override
    public final void onAdOpened() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "NativeBanner"), new Pair<>("detail", ""));
        App instance = App.instance;
        FirebaseAnalytics.getInstance(instance).logEvent("NatMainAdOpened1.1", bundle);
    }

    @Override
    public final void onAdSwipeGestureClicked() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "NativeBanner"), new Pair<>("detail", ""));
        App instance = App.instance;
        FirebaseAnalytics.getInstance(instance).logEvent("NatMainAdSwipeGestureClicked1.1", bundle);
    }
}
