/*
 * Tracks full-screen events of the rewarded interstitial on the disconnecting screen, and logs
 * each to Firebase Analytics under label RewardedInterstitialDisconnect. Clicks, impressions and
 * shows only log. A dismissal or a failed show clears the activity's rewardedInterstitialAd and
 * finishes the activity. No broadcast is sent from here.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.DisConnectingActivity;

public final class DisconnectRewardedFullScreenCallback extends FullScreenContentCallback {
    /**
     * Activity whose rewardedInterstitialAd is cleared, and which is finished, when the ad ends.
     */
    public final DisConnectingActivity activity;

    public DisconnectRewardedFullScreenCallback(DisConnectingActivity disConnectingActivity) {
        this.activity = disConnectingActivity;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdClicked1.1", bundle);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdDismissedFullScreenContent() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdDismissedFullScreenContent1.1", bundle);
        // Drops the used ad before finishing, so the activity keeps no reference to an ad that has
        // already been shown.
        this.activity.rewardedInterstitialAd = null;
        this.activity.finish();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialDisconnect");
        // Detail reads "WithoutVPN - Error: domain: D, code: C, message: M" from the AdError.
        bundle.putString("detail", "WithoutVPN - Error: domain: " + adError.getDomain() + ", code: " + adError.getCode() + ", message: " + adError.getMessage());
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdFailedToShowFullScreenContent1.1", bundle);
        // A failed show ends exactly like a dismissal.
        this.activity.rewardedInterstitialAd = null;
        this.activity.finish();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdImpression() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdImpression1.1", bundle);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdShowedFullScreenContent1.1", bundle);
    }
}
