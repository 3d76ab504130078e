/*
 * Receives the load result of the disconnect interstitial and logs it to Firebase Analytics.
 * Either way it ends by calling changeStateToCanDisConnect, so disconnecting is enabled whether or
 * not an ad loaded. A loaded ad is stored in the activity with a
 * DisconnectInterstitialFullScreenCallback attached, but it is not shown here.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.DisConnectingActivity;

public final class DisconnectInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final DisConnectingActivity activity;

    public DisconnectInterstitialLoadCallback(DisConnectingActivity disConnectingActivity) {
        this.activity = disConnectingActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "InterstitialDisconnect");
        // Detail reads "WithoutVPN - Error:domain: D, code: C, message: M", with no space after
        // the first colon.
        bundle.putString("detail", "WithoutVPN - Error:domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode() + ", message: " + loadAdError.getMessage());
        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdFailedToLoad1.1", bundle);
        this.activity.interstitialAd = null;
        this.activity.changeStateToCanDisConnect();
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "InterstitialDisconnect");
        bundle.putString("detail", "WithoutVPN");
        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdLoaded1.1", bundle);
        this.activity.interstitialAd = interstitialAd;
        // The full-screen callback is attached before the state change, so it is in place before
        // any later show.
        interstitialAd.setFullScreenContentCallback(new DisconnectInterstitialFullScreenCallback(this.activity));
        this.activity.changeStateToCanDisConnect();
    }
}
