/*
 * Handles the full-screen events of the interstitial shown from ConnectingActivity in the ByVPN
 * path, logging each one to Firebase Analytics with label Interstitial and detail ByVPN. Dismissal
 * clears the activity's interstitialAd, sends the connected-state broadcast and finishes the
 * activity. Failure to show also clears the ad and finishes, but first sets launchedNext and sends
 * the broadcast only when ConnectingActivity is on top. Click, impression and shown events only
 * log. Each handler needs App.instance; when it is null, nothing is logged and the handler ends by
 * throwing.
 */
package ads;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;

import kotlin.Pair;
import runtime.Checks;

public final class ConnectingInterstitialCallback extends FullScreenContentCallback {
    public ConnectingInterstitialCallback(ConnectingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Activity whose interstitialAd and launchedNext fields these handlers reset, and which they
     * finish.
     */
    public final ConnectingActivity activity;

    @Override
    public final void onAdClicked() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"), new Pair<>("detail", "ByVPN"));
        App app = App.instance;
        // App.instance supplies the Context for FirebaseAnalytics.getInstance. When it is null,
        // Checks.throwUninitialized is called, and the throw null after it makes sure the method
        // still ends by throwing if that call returns.
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("IntConAdClicked1.1", bundle);
        } else {
            Checks.throwUninitialized("appContext");
            throw null;
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"), new Pair<>("detail", "ByVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdDismissedFullScreenContent1.1", bundle);
        // Cleared before finishing, so the activity holds no reference to an ad that has already
        // been shown and dismissed.
        this.activity.interstitialAd = null;
        Intent intent = new Intent("bitboxvpnchangeUiStateToConnectedBroadCastIntentFilter");
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Checks.checkNotNullParameter(adError, "adError");
        // The detail joins the AdError fields, so an error with domain D, code 3 and message M
        // reads "ByVPN - Error: domain: D, code: 3, message: M".
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"),
                new Pair<>("detail", "ByVPN - Error: domain: " + adError.getDomain()
                        + ", code: " + adError.getCode()
                        + ", message: " + adError.getMessage()));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdFailedToShowFullScreenContent1.1", bundle);
        this.activity.interstitialAd = null;
        ConnectingActivity connectingActivity = this.activity;
        // Set before the on-top check and finish, as the load callback sets it before show.
        connectingActivity.launchedNext = true;
        // When ConnectingActivity is not on top, no broadcast is sent and the activity only
        // finishes.
        if (connectingActivity.isActivityOnTop(ConnectingActivity.class)) {
            Intent intent = new Intent("bitboxvpnchangeUiStateToConnectedBroadCastIntentFilter");
            this.activity.sendBroadcast(intent);
        }
        this.activity.finish();
    }

    @Override
    public final void onAdImpression() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"), new Pair<>("detail", "ByVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdImpression1.1", bundle);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"), new Pair<>("detail", "ByVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdShowedFullScreenContent1.1", bundle);
    }
}
