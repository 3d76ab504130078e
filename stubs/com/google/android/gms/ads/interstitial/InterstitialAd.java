// Stand-in for the Google Mobile Ads SDK class
// com.google.android.gms.ads.interstitial.InterstitialAd: loads through MobileAds.load, and
// show() runs the full-screen callback through MobileAds.show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        MobileAds.load(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd()),
                loadCallback::onAdFailedToLoad);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The activity is ignored in this stub, unlike the SDK, which shows the ad over it.
     */
    public void show(Activity activity) {
        MobileAds.show(shown, fullScreenContentCallback, null);
        shown = true;
    }
}
