package ads;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;

/**
 * Load callback for the "WithoutVPN" rewarded interstitial. Unlike ConnectingRewardedLoadCallback,
 * a failed load still starts the connection with the connect broadcast, as a failed show does.
 */
public final class ConnectingRewardedNoVpnLoadCallback extends RewardedInterstitialAdLoadCallback {
    public final ConnectingActivity activity;

    public ConnectingRewardedNoVpnLoadCallback(ConnectingActivity connectingActivity) {
        this.activity = connectingActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        bundle.putString("detail", "WithoutVPN - Error: domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode() + ", message: " + loadAdError.getMessage());
        // This uses the same event name as the other connect load callback. The "WithoutVPN"
        // detail is what separates them.
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdFailedToLoad1.1", bundle);
        this.activity.rewardedInterstitialAd = null;
        // With no ad loaded, this ends just as a dismissed or failed show does.
        this.activity.launchedNext = true;
        this.activity.changeUiStateToConnected();
        this.activity.sendBroadcast(new Intent("bitboxvpnconnectV2rayBroadCastIntentFilter"));
        this.activity.finish();
    }

    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConAdLoaded1.1", bundle);
        this.activity.rewardedInterstitialAd = rewardedInterstitialAd;
        // Closing this ad sends the connect broadcast through
        // ConnectingRewardedFullScreenCallback. Attaching the callback before
        // changeUiStateToConnected means it is already in place.
        rewardedInterstitialAd.setFullScreenContentCallback(new ConnectingRewardedFullScreenCallback(this.activity));
        // Set first, so onPause does not stop the connection while the ad covers the screen.
        this.activity.launchedNext = true;
        rewardedInterstitialAd.show(this.activity, this.activity);
        this.activity.changeUiStateToConnected();
    }
}
