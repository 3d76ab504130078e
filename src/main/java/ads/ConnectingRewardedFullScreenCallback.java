/*
 * Reacts to full-screen events of the rewarded interstitial shown while connecting, and logs each
 * to Firebase Analytics under label RewardedInterstitialAd with detail WithoutVPN. Clicks,
 * impressions and shows only log. A dismissal and a failed show end the screen the same way. Each
 * clears the activity's ad reference, sets launchedNext, sends the connect broadcast and finishes
 * the activity, so the broadcast goes out whether the ad was watched or failed to show.
 */
package ads;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;

public final class ConnectingRewardedFullScreenCallback extends FullScreenContentCallback {
    /**
     * Activity that loaded the ad; this class writes its rewardedInterstitialAd and launchedNext
     * fields.
     */
    public final ConnectingActivity activity;

    public ConnectingRewardedFullScreenCallback(ConnectingActivity connectingActivity) {
        this.activity = connectingActivity;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdClicked1.1", bundle);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdDismissedFullScreenContent() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdDismissedFullScreenContent1.1", bundle);
        // Drops the reference to the ad that has now been used, so the activity no longer holds
        // it.
        this.activity.rewardedInterstitialAd = null;
        // Set before finish() so the flag is already true when the activity pauses while
        // finishing.
        this.activity.launchedNext = true;
        Intent intent = new Intent("bitboxvpnconnectV2rayBroadCastIntentFilter");
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        // Detail reads "WithoutVPN - Error : domain: D, code: C, message: M" from the three fields
        // of the AdError.
        bundle.putString("detail", "WithoutVPN - Error : domain: " + adError.getDomain() + ", code: " + adError.getCode() + ", message: " + adError.getMessage());
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdFailedToShowFullScreenContent1.1", bundle);
        // Same ending as a dismissal, so a failed show still sends the connect broadcast.
        this.activity.rewardedInterstitialAd = null;
        this.activity.launchedNext = true;
        Intent intent = new Intent("bitboxvpnconnectV2rayBroadCastIntentFilter");
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdImpression() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdImpression1.1", bundle);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdShowedFullScreenContent1.1", bundle);
    }
}
