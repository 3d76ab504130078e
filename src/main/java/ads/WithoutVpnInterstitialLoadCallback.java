package ads;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;

import kotlin.Pair;
import runtime.Checks;

/**
 * Load callback for the WithOutVPN interstitial. A loaded ad is shown; a failed load sends the
 * connect broadcast, as a failed show does.
 */
public final class WithoutVpnInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public WithoutVpnInterstitialLoadCallback(ConnectingActivity activity) {
        super();
        this.activity = activity;
    }

    public final ConnectingActivity activity;

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        Checks.checkNotNullParameter(adError, "adError");

        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"),
                new Pair<>("detail", "WithOutVPN - Error:domain: " + adError.getDomain()
                        + ", code: " + adError.getCode()
                        + ", message: " + adError.getMessage()));

        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdFailedToLoad1.1", bundle);
        // The ad is cleared and launchedNext is set before the UI changes state.
        this.activity.interstitialAd = null;
        this.activity.launchedNext = true;
        Checks.checkNotNullParameter(this.activity.tag, "tag");
        // Load failure starts the connection as a failed show does. The ByVPN load callback calls
        // finishOrShowError here instead.
        this.activity.changeUiStateToConnected();
        this.activity.sendBroadcast(new Intent("bitboxvpnconnectV2rayBroadCastIntentFilter"));
        this.activity.finish();
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        Checks.checkNotNullParameter(interstitialAd, "interstitialAd");
        Bundle bundle = new Bundle();
        bundle.putString("label", "Interstitial");
        bundle.putString("detail", "WithOutVPN");

        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdLoaded1.1", bundle);
        // The ad is stored before its callback is attached and before the UI changes state.
        this.activity.interstitialAd = interstitialAd;
        // Routes later show events to the WithOutVPN handlers, which send the connect broadcast.
        interstitialAd.setFullScreenContentCallback(new WithoutVpnInterstitialCallback(this.activity));
        // Set first, so onPause does not stop the connection while the ad covers the screen.
        this.activity.launchedNext = true;
        interstitialAd.show(this.activity);
        this.activity.changeUiStateToConnected();
    }
}
