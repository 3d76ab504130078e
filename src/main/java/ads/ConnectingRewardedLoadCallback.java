package ads;

import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;

import measurement.AnalyticsClient;
import analytics.AnalyticsLogger;

/**
 * Load callback for the rewarded interstitial on the connect screen. A failed load hands off to
 * finishOrShowError, while a successful one moves on to the connected state.
 */
public final class ConnectingRewardedLoadCallback extends RewardedInterstitialAdLoadCallback {
    public final ConnectingActivity activity;

    public ConnectingRewardedLoadCallback(ConnectingActivity connectingActivity) {
        this.activity = connectingActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        // The middle argument is built as "domain: D, code: C, message: M". For example, code 3
        // gives "domain: D, code: 3, message: M". e_2.e combines it with the prefix and key.
        bundle.putString("detail", "ByVPN - Error : domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode() + ", message: " + loadAdError.getMessage());
        AnalyticsClient client = FirebaseAnalytics.getInstance(App.appContext).a;
        // The event names are the same as in ConnectingRewardedNoVpnLoadCallback. Only the detail
        // ("ByVPN" here) tells the two apart in analytics.
        AnalyticsLogger.logEvent(client, client, null, "RewIntConAdFailedToLoad1.1", bundle, false);
        this.activity.rewardedInterstitialAd = null;
        this.activity.finishOrShowError();
    }

    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "RewardedInterstitialAd");
        bundle.putString("detail", "ByVPN");
        AnalyticsClient client = FirebaseAnalytics.getInstance(App.appContext).a;
        AnalyticsLogger.logEvent(client, client, null, "RewIntConAdLoaded1.1", bundle, false);
        // The ad and its callback are set before changeUiStateToConnected, so that call already
        // sees a ready ad.
        this.activity.rewardedInterstitialAd = rewardedInterstitialAd;
        rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialCallback(this.activity));
        // Set first, so onPause does not stop the connection while the ad covers the screen.
        this.activity.launchedNext = true;
        rewardedInterstitialAd.show(this.activity, this.activity);
        this.activity.changeUiStateToConnected();
    }
}
