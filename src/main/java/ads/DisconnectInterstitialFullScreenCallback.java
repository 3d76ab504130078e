/*
 * Tracks full-screen events of the interstitial shown on the disconnecting screen, and logs each
 * to Firebase Analytics under label InterstitialDisconnect. Clicks, impressions and shows only
 * log. A dismissal or a failed show clears the activity's interstitialAd and finishes the
 * activity. Unlike the connecting callback, neither path sends a broadcast or sets launchedNext.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.DisConnectingActivity;

public final class DisconnectInterstitialFullScreenCallback extends FullScreenContentCallback {
    /**
     * Activity whose interstitialAd field is cleared, and which is finished, when the ad ends.
     */
    public final DisConnectingActivity activity;

    public DisconnectInterstitialFullScreenCallback(DisConnectingActivity disConnectingActivity) {
        this.activity = disConnectingActivity;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "InterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdClicked1.1", bundle);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdDismissedFullScreenContent() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "InterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdDismissedFullScreenContent1.1", bundle);
        // Drops the used ad before finishing, so the activity holds no ad that has already been
        // shown.
        this.activity.interstitialAd = null;
        this.activity.finish();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "InterstitialDisconnect");
        // Detail reads "WithoutVPN - Error: domain: D, code: C, message: M"; the same ending
        // follows as for a dismissal.
        bundle.putString("detail", "WithoutVPN - Error: domain: " + adError.getDomain() + ", code: " + adError.getCode() + ", message: " + adError.getMessage());
        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdFailedToShowFullScreenContent1.1", bundle);
        this.activity.interstitialAd = null;
        this.activity.finish();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdImpression() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "InterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdImpression1.1", bundle);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "InterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdShowedFullScreenContent1.1", bundle);
    }
}
