/*
 * Handles the full-screen events of the interstitial shown in the WithOutVPN path of
 * ConnectingActivity. It logs the same event names as ConnectingInterstitialCallback,
 * distinguished only by the detail value WithOutVPN. Dismissal and failure to show both clear
 * interstitialAd, send the connect broadcast and finish the activity; failure also sets
 * launchedNext first. Unlike the ByVPN callback, the failure path sends its broadcast without
 * checking whether ConnectingActivity is on top. A null App.instance makes each handler throw
 * before logging.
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

public final class WithoutVpnInterstitialCallback extends FullScreenContentCallback {
    public WithoutVpnInterstitialCallback(ConnectingActivity activity) {
        super();
        this.activity = activity;
    }

    public final ConnectingActivity activity;

    @Override
    public final void onAdClicked() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"), new Pair<>("detail", "WithOutVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        // The event name is the same as the ByVPN callback's, so only the detail parameter
        // separates the two paths in analytics.
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdClicked1.1", bundle);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"), new Pair<>("detail", "WithOutVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdDismissedFullScreenContent1.1", bundle);
        this.activity.interstitialAd = null;
        // This path sends the connect broadcast action, not the connected-state action that
        // ConnectingInterstitialCallback sends on dismissal.
        Intent intent = new Intent("bitboxvpnconnectV2rayBroadCastIntentFilter");
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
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
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdFailedToShowFullScreenContent1.1", bundle);
        this.activity.interstitialAd = null;
        ConnectingActivity connectingActivity = this.activity;
        // Set before the broadcast and finish, as in the other failure-to-show handlers.
        connectingActivity.launchedNext = true;

        // Sent unconditionally, whereas the ByVPN failure path first checks isActivityOnTop.
        Intent intent = new Intent("bitboxvpnconnectV2rayBroadCastIntentFilter");
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }

    @Override
    public final void onAdImpression() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"), new Pair<>("detail", "WithOutVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdImpression1.1", bundle);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "Interstitial"), new Pair<>("detail", "WithOutVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }

        // Only logs; the shown event changes no activity state.
        FirebaseAnalytics.getInstance(app).logEvent("IntConAdShowedFullScreenContent1.1", bundle);
    }
}
