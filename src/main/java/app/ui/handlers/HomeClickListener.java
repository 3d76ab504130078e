/*
 * One click listener shared by several home-screen buttons, with mode choosing the action. The
 * actions are opening the configured Instagram profile, opening the configured personal-ad link,
 * handling the disconnect button, or closing all activities through a controller. target is cast
 * to the type each mode needs, so a mode must be paired with a matching target or the cast fails.
 * The disconnect path reads remote config flags to choose one of three outcomes: disconnect
 * directly, open a separate disconnecting screen, or show an ad the activity has already loaded.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.selrabex.jimbo2023.app.ui.DisConnectingActivity;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import config.AppConfig;
import controller.ActivityController;
import reporting.CrashReporter;

/**
 * Shared click listener; {@code mode} selects which button it serves.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    /**
     * target must be a MainActivity for modes 0 to 2 and an ActivityController for any other mode.
     */
    public HomeClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                try {
                    String account = "sampleprofile";
                    AppConfig.ConfigKey configKey = AppConfig.ConfigKey.INSTAGRAM_ADDRESS;
                    String string = configKey.getString();
                    // A null or empty configured account keeps the default name.
                    if (!(string == null || string.length() == 0)) {
                        account = configKey.getString();
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://instagram.com/_u/" + account));
                    // Pinning the package makes the first attempt open only the Instagram app.
                    intent.setPackage("com.instagram.android");
                    try {
                        mainActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Instagram app is not installed, fall back to the browser
                        mainActivity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("http://instagram.com/" + account)));
                    }
                } catch (Exception e) {
                    // Also catches a failure of the fallback intent, so no error escapes the
                    // click.
                    CrashReporter.report(mainActivity.tag, "initViews", e, "btnInstagram.setOnClickListener");
                }
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) this.target;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // A null or malformed link makes parsing or starting fail, and that failure is
                    // reported rather than thrown.
                    intent.setData(Uri.parse(AppConfig.ConfigKey.PERSONAL_ADS_LINK.getString()));
                    mainActivity.startActivity(intent);
                } catch (Exception e) {
                    CrashReporter.report(mainActivity.tag, "initViews", e, " binding.ivBannerPersonalAd.setOnClickListener");
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.getDisconnectDialog().dismiss();
                // With ads off, the click disconnects straight away.
                if (!AppConfig.ConfigKey.SHOW_ADMOB_ADS.getBoolean()) {
                    mainActivity.changeUiStateToDisconnected();
                    return;
                }
                // When ads are not loaded through the VPN, this branch only decides whether to
                // open DisConnectingActivity: it opens when rewarded or interstitial ads are
                // enabled with a non-empty unit, and otherwise the UI disconnects directly.
                if (!AppConfig.ConfigKey.LOAD_ADS_BY_VPN.getBoolean()) {
                    boolean rewardedActive = AppConfig.ConfigKey.REW_INT_DIS_ACTIVE.getBoolean();
                    if (rewardedActive) {
                        String rewardedUnit = AppConfig.ConfigKey.REWARD_INTERSTITIAL_DIS_CONNECT_AD_UNIT.getString();
                        // For example, a flag that is on with an empty unit counts as off, so the
                        // interstitial settings are tried next.
                        if (rewardedUnit == null || rewardedUnit.length() == 0) {
                            rewardedActive = false;
                        }
                    }
                    if (!rewardedActive) {
                        boolean interstitialActive = AppConfig.ConfigKey.INT_DIS_ACTIVE.getBoolean();
                        if (interstitialActive) {
                            String interstitialUnit = AppConfig.ConfigKey.INTERSTITIAL_DISCONNECT_AD_UNIT.getString();
                            if (interstitialUnit == null || interstitialUnit.length() == 0) {
                                interstitialActive = false;
                            }
                        }
                        if (!interstitialActive) {
                            mainActivity.changeUiStateToDisconnected();
                            return;
                        }
                    }
                    mainActivity.startActivity(new Intent(mainActivity, DisConnectingActivity.class));
                    return;
                }
                // Here only a null unit disqualifies; an empty string still selects the rewarded
                // path.
                if (AppConfig.ConfigKey.REW_INT_DIS_ACTIVE.getBoolean()
                        && AppConfig.ConfigKey.REWARD_INTERSTITIAL_DIS_CONNECT_AD_UNIT.getString() != null) {
                    RewardedInterstitialAd rewardedInterstitialAd = mainActivity.rewardedInterstitialAd;
                    if (rewardedInterstitialAd == null) {
                        // No rewarded ad is loaded yet, so the UI disconnects without showing one.
                        mainActivity.changeUiStateToDisconnected();
                    } else {
                        // The activity is passed both as host and as the reward listener.
                        rewardedInterstitialAd.show(mainActivity, mainActivity);
                    }
                    return;
                }
                if (AppConfig.ConfigKey.INT_DIS_ACTIVE.getBoolean()
                        && AppConfig.ConfigKey.INTERSTITIAL_DISCONNECT_AD_UNIT.getString() != null) {
                    // An interstitial that has not loaded means disconnecting without an ad.
                    if (mainActivity.interstitialAd == null) {
                        mainActivity.changeUiStateToDisconnected();
                    } else {
                        InterstitialAd interstitialAd = mainActivity.interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.show(mainActivity);
                        }
                    }
                    return;
                }
                // Ads are enabled, but neither ad type is configured.
                mainActivity.changeUiStateToDisconnected();
                return;
            }
            // Every mode outside 0 to 2 lands here.
            default:
                ((ActivityController) this.target).closeAll();
                return;
        }
    }
}
