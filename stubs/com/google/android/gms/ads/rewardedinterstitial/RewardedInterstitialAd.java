// Stand-in for the Google Mobile Ads SDK class
// com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd: loads through
// MobileAds.load; show() runs the full-screen callback and grants RewardItem.DEFAULT_REWARD
// between impression and dismissal.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedInterstitialAdLoadCallback loadCallback) {
        MobileAds.load(adUnitId, () -> loadCallback.onAdLoaded(new RewardedInterstitialAd()),
                loadCallback::onAdFailedToLoad);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The activity is ignored, and any reward is RewardItem.DEFAULT_REWARD, unlike the SDK, which
     * shows the ad and passes the ad unit's reward.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        MobileAds.show(shown, fullScreenContentCallback,
                listener == null ? null : () -> listener.onUserEarnedReward(RewardItem.DEFAULT_REWARD));
        shown = true;
    }
}
