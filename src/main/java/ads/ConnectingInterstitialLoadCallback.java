/*
 * Handles the result of loading the ByVPN interstitial for ConnectingActivity. On success it logs
 * the load and stores the ad in the activity. It then attaches a ConnectingInterstitialCallback so
 * that later full-screen events are handled, sets launchedNext, shows the ad and switches the UI
 * to connected. On failure it logs the error details, clears the stored ad and passes control to
 * finishOrShowError. Both paths need App.instance; when it is null, the method throws before
 * changing the activity.
 */
package ads;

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

public final class ConnectingInterstitialLoadCallback extends InterstitialAdLoadCallback {

    public ConnectingInterstitialLoadCallback(ConnectingActivity activity) {
        super();
        this.activity = activity;
    }

    public final ConnectingActivity activity;

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        Checks.checkNotNullParameter(adError, "adError");
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"),
                new Pair<>("detail", "ByVPN - Error: domain: " + adError.getDomain()
                        + ", code: " + adError.getCode()
                        + ", message: " + adError.getMessage()));
        App app = App.instance;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("IntConAdFailedToLoad1.1", bundle);
        } else {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        // Cleared before finishOrShowError runs, so whatever that method decides, it finds no
        // stale ad.
        this.activity.interstitialAd = null;
        this.activity.finishOrShowError();
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        Checks.checkNotNullParameter(interstitialAd, "interstitialAd");
        Bundle bundle = new Bundle();
        bundle.putString("label", "Interstitial");
        bundle.putString("detail", "ByVPN");
        App app = App.instance;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("IntConAdLoaded1.1", bundle);
            this.activity.interstitialAd = interstitialAd;
            // The callback is attached before show, so the dismiss and failure-to-show events of
            // this ad reach ConnectingInterstitialCallback.
            interstitialAd.setFullScreenContentCallback(new ConnectingInterstitialCallback(this.activity));
            // Set first, so onPause does not stop the connection while the ad covers the screen.
            this.activity.launchedNext = true;
            interstitialAd.show(this.activity);
            // The UI switches to connected as soon as show returns, not on dismissal; dismissal
            // later sends the connected-state broadcast through ConnectingInterstitialCallback as
            // well.
            this.activity.changeUiStateToConnected();
            return;
        }
        Checks.throwUninitialized("appContext");
        throw null;
    }
}
