/*
 * Handles the load result of the rewarded interstitial requested while connecting, and logs it to
 * Firebase Analytics with detail ByVPN. On success it stores the ad in the activity and attaches a
 * RewardedInterstitialCallback for its full-screen events. It then shows the ad over the activity
 * and switches the UI to connected. On failure it clears the ad field and leaves the next step to
 * finishOrShowError, sending no broadcast itself.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;

public final class ConnectingRewardedLoadCallback extends RewardedInterstitialAdLoadCallback {
    public final ConnectingActivity activity;

    public ConnectingRewardedLoadCallback(ConnectingActivity connectingActivity) {
        this.activity = connectingActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        // The detail reads "ByVPN - Error : domain: D, code: C, message: M".
        bundle.putString("detail", "ByVPN - Error : domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode() + ", message: " + loadAdError.getMessage());
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdFailedToLoad1.1", bundle);
        // Cleared so the activity holds no ad after a failed load.
        this.activity.rewardedInterstitialAd = null;
        this.activity.finishOrShowError();
    }

    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        bundle.putString("detail", "ByVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdLoaded1.1", bundle);
        this.activity.rewardedInterstitialAd = rewardedInterstitialAd;
        rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialCallback(this.activity));
        // Set first, so onPause does not stop the connection while the ad covers the screen.
        this.activity.launchedNext = true;
        // The activity is passed both as host and as reward listener, so it must implement
        // OnUserEarnedRewardListener.
        rewardedInterstitialAd.show(this.activity, this.activity);
        // The UI changes to connected right after show is called, not after the ad closes.
        this.activity.changeUiStateToConnected();
    }
}
