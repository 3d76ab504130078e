/*
 * Receives the load result of the rewarded interstitial for the disconnecting screen, and logs it
 * to Firebase Analytics under label RewardedInterstitialDisconnect. Success and failure both end
 * in changeStateToCanDisConnect, so a failed load does not hold up disconnecting. A loaded ad is
 * stored with a DisconnectRewardedFullScreenCallback attached, and it is not shown here.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.DisConnectingActivity;

public final class DisconnectRewardedLoadCallback extends RewardedInterstitialAdLoadCallback {
    public final DisConnectingActivity activity;

    public DisconnectRewardedLoadCallback(DisConnectingActivity disConnectingActivity) {
        this.activity = disConnectingActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN - Error: domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode() + ", message: " + loadAdError.getMessage());
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdFailedToLoad1.1", bundle);
        // Cleared on failure, so the activity's field ends up null rather than holding any earlier
        // ad.
        this.activity.rewardedInterstitialAd = null;
        this.activity.changeStateToCanDisConnect();
    }

    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdLoaded1.1", bundle);
        this.activity.rewardedInterstitialAd = rewardedInterstitialAd;
        // Attached before the state change, so the ad's full-screen events reach that callback
        // once the ad is shown.
        rewardedInterstitialAd.setFullScreenContentCallback(new DisconnectRewardedFullScreenCallback(this.activity));
        this.activity.changeStateToCanDisConnect();
    }
}
