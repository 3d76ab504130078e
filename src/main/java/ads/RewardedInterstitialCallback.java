/*
 * Handles the full-screen events of a rewarded interstitial shown from ConnectingActivity, logging
 * each one to Firebase Analytics with label RewardedInterstitialAd and detail ByVPN. Dismissal
 * clears the activity's rewardedInterstitialAd, sends the connected-state broadcast and finishes
 * the activity. Failure to show also clears it, sets launchedNext, sends the broadcast only while
 * ConnectingActivity is on top, and finishes. Click, impression and shown events only log. The
 * flow follows ConnectingInterstitialCallback, except for the field it clears and its own event
 * names; a null App.instance makes every handler throw before logging.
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

public final class RewardedInterstitialCallback extends FullScreenContentCallback {
    public RewardedInterstitialCallback(ConnectingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Activity that holds rewardedInterstitialAd and launchedNext, which these handlers reset
     * before finishing it.
     */
    public final ConnectingActivity activity;

    @Override
    public final void onAdClicked() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialAd"), new Pair<>("detail", "ByVPN"));
        App app = App.instance;
        // App.instance supplies the Context for FirebaseAnalytics.getInstance. The throw null
        // makes sure the method ends by throwing even if throwUninitialized returns.
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("RewIntConAdClicked1.1", bundle);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialAd"), new Pair<>("detail", "ByVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("RewIntConAdDismissedFullScreenContent1.1", bundle);
        // Only rewardedInterstitialAd is cleared here; the activity's interstitialAd field is left
        // as it is.
        this.activity.rewardedInterstitialAd = null;
        Intent intent = new Intent("bitboxvpnchangeUiStateToConnectedBroadCastIntentFilter");
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Checks.checkNotNullParameter(adError, "adError");
        // For an error with domain D, code 3 and message M, the detail reads "ByVPN - Error:
        // domain: D, code: 3, message: M".
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialAd"),
                new Pair<>("detail", "ByVPN - Error: domain: " + adError.getDomain()
                        + ", code: " + adError.getCode()
                        + ", message: " + adError.getMessage()));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("RewIntConAdFailedToShowFullScreenContent1.1", bundle);
        this.activity.rewardedInterstitialAd = null;
        ConnectingActivity connectingActivity = this.activity;
        // Set before the on-top check and finish, matching the failure path of the interstitial
        // callback.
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
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialAd"), new Pair<>("detail", "ByVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("RewIntConAdImpression1.1", bundle);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "RewardedInterstitialAd"), new Pair<>("detail", "ByVPN"));
        App app = App.instance;
        if (app == null) {
            Checks.throwUninitialized("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(app).logEvent("RewIntConAdShowedFullScreenContent1.1", bundle);
    }
}
