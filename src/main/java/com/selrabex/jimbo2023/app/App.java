/*
 * Sets up storage, configuration, ads and analytics when the process starts, and runs an app-open
 * ad flow. onCreate registers this object for activity callbacks and process lifecycle events and
 * initializes the ad SDK and MMKV. It then fills stored values such as the device id and language
 * and sets IS_IRANIAN_USER from the device time zone. It creates an AppOpenAdManager only when
 * four config conditions hold. onActivityStarted records the started activity in currentActivity,
 * and onMoveToForeground later shows a cached ad over it; the manager keeps one loaded ad for up
 * to four hours and reloads after each show. Each ad step is logged to Firebase Analytics.
 */
package com.selrabex.jimbo2023.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;
import androidx.core.os.BundleKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import base.BaseApplication;
import base.Constants;
import com.bitbox.v2ray.vpn.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;
import config.AppConfig;
import kotlin.Pair;
import reporting.CrashReporter;
import runtime.Checks;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import org.threeten.bp.DateTimeException;
import org.threeten.bp.jdk8.Jdk8Methods;
import storage.SelectedServerHandler;
import startup.Initializer;
import time.ZoneId;
import time.ZoneOffset;
import time.ZoneRegion;
import zone.ZoneRulesProvider;

public final class App extends BaseApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    
    /**
     * Set in onCreate; AppOpenAdManager and ShowAdCompleteCallback read it and throw if it is
     * still null.
     */
    public static App instance;

    /**
     * Assigned the same object as instance in onCreate.
     */
    public static App appContext;

    /**
     * Stays "en" unless onCreate finds a non-empty stored LANGUAGE_LOCALE.
     */
    public static String appLanguage = "en";

    public static final Companion Companion = new Companion();
    

    public String logTag = "Admob App Open";

    /**
     * Null unless the ad conditions held during onCreate; every use checks for null and then does
     * nothing.
     */
    public AppOpenAdManager appOpenAdManager;

    /**
     * Only replaced by a later qualifying activity start, never reset to null.
     */
    public Activity currentActivity;


    public static final class Companion {

    }

    /**
     * Runs when the whole process comes to the foreground, because onCreate added this object as a
     * process lifecycle observer; nothing happens until a qualifying activity has set
     * currentActivity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        Activity activity = currentActivity;
        // Same four-part gate used in onActivityStarted, showAdIfAvailable and onCreate: ads
        // enabled, not the first launch, an app-open unit configured, and the app-open placement
        // active.
        if (activity != null
                && AppConfig.ConfigKey.SHOW_ADMOB_ADS.getBoolean()
                && !AppConfig.ConfigKey.IS_FIRST_TIME_LAUNCH.getBoolean()
                && AppConfig.ConfigKey.APP_OPEN_AD_UNIT.getString() != null
                && AppConfig.ConfigKey.APP_OPEN_ACTIVE.getBoolean()
        ) {
            AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
            if (appOpenAdManager != null) {
                // With no fresh ad cached, showAd calls the callback at once and starts a load, so
                // the first foreground after launch only loads an ad.
                appOpenAdManager.showAd(activity, new ShowAdCompleteCallback());
            }
        }
    }

    /**
     * The lifecycle callbacks other than onActivityStarted only check that their arguments are
     * non-null.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Checks.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Checks.checkNotNullParameter(activity, "activity");
        Checks.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
    }

    /**
     * Records the started activity for onMoveToForeground, but only while the gate holds, a
     * manager exists and no ad is showing, so an activity started while an ad is on screen does
     * not replace it.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
        if (AppConfig.ConfigKey.SHOW_ADMOB_ADS.getBoolean()
                && !AppConfig.ConfigKey.IS_FIRST_TIME_LAUNCH.getBoolean()
                && AppConfig.ConfigKey.APP_OPEN_AD_UNIT.getString() != null
                && AppConfig.ConfigKey.APP_OPEN_ACTIVE.getBoolean()
        ) {
            AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
            if (appOpenAdManager != null) {
                if (appOpenAdManager != null) {
                    if (!appOpenAdManager.isShowingAd) {
                        currentActivity = activity;
                        return;
                    }
                } else {
                    Checks.throwUninitializedPropertyAccessException("appOpenAdManager");
                    throw null;
                }
            }
        }
    }


    /**
     * Lets a caller supply its own callback; when the gate fails or no manager exists, the
     * callback is never invoked, so callers cannot rely on it to continue.
     */
    public final void showAdIfAvailable(Activity activity, AdCallback adCallback) {
        if (AppConfig.ConfigKey.SHOW_ADMOB_ADS.getBoolean()
                && !AppConfig.ConfigKey.IS_FIRST_TIME_LAUNCH.getBoolean()
                && AppConfig.ConfigKey.APP_OPEN_AD_UNIT.getString() != null
                && AppConfig.ConfigKey.APP_OPEN_ACTIVE.getBoolean()
        ) {
            AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
            if (appOpenAdManager != null) {
                appOpenAdManager.showAd(activity, adCallback);
            }
        }
    }

    @Override 
    public final void onCreate() {

        super.onCreate();

        // Needed so onActivityStarted can track currentActivity.
        registerActivityLifecycleCallbacks(this);
        
        // Both static references point here before any ad or analytics code can reach them.
        instance = this;
        appContext = this;
        // Each return of the process to the foreground runs onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        MobileAds.initialize(this, Constants.INIT_LISTENER);
        
        try {
            // A failure here is logged and shown as a long toast, and startup continues.
            MMKV.initialize(this); 
        } catch (Exception exception) {
            CrashReporter.logError("App", "onCreate", exception, "MMKV.initialize(this)");
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.toast_not_supported_device), Toast.LENGTH_LONG).show();
        }
        SelectedServerHandler.register();

        try {
            // All AppConfig reads and writes later in onCreate come after this preferences object
            // is assigned.
            AppConfig.preferences = getSharedPreferences("com.bitbox.v2ray.vpn.shared.preferences", MODE_PRIVATE);
            Initializer.init(this);

            AppConfig.ConfigKey uniqueDeviceId = AppConfig.ConfigKey.UNIQUE_DEVICE_ID;
            String storedId = uniqueDeviceId.getString();
            // The id is read from ANDROID_ID only when none is stored, so an existing stored id is
            // never overwritten here.
            if (storedId == null || storedId.length() == 0) {
                String unique_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                uniqueDeviceId.setString(unique_id);
            }

            AppConfig.ConfigKey languageLocale = AppConfig.ConfigKey.LANGUAGE_LOCALE;
            String storedLocale = languageLocale.getString();
            // A missing or empty stored locale leaves appLanguage unchanged.
            if (!(storedLocale == null || storedLocale.length() == 0)) {
                String locale = languageLocale.getString();
                Checks.checkNotNull(locale);
                appLanguage = locale;
            }
            
            // An exception in any earlier step of this block skips this check; an exception inside
            // it, such as DateTimeException, is caught below and logged, and IS_IRANIAN_USER is
            // not written on this launch.
            checkIranianUser();

        }catch (Exception e){
            CrashReporter.logError("App", "onCreate", e, "");
        }

        try {
            // The gate is tested only at startup, so if a config value changes later, no manager
            // appears until the next process start.
            if (AppConfig.ConfigKey.SHOW_ADMOB_ADS.getBoolean()
                    && !AppConfig.ConfigKey.IS_FIRST_TIME_LAUNCH.getBoolean()
                    && AppConfig.ConfigKey.APP_OPEN_AD_UNIT.getString() != null
                    && AppConfig.ConfigKey.APP_OPEN_ACTIVE.getBoolean()
            ) {
                appOpenAdManager = new AppOpenAdManager();
            }
        }catch (Exception e ) {
            CrashReporter.logError("Application", "onCreate", e, "if (!AppPreferences.isFirstTimeLaunch...");
        }
    }


    /**
     * Stores IS_IRANIAN_USER as true only when the device default zone resolves to the id
     * Asia/Tehran and IS_IRANIAN_USER_BY_SERVER is true; every other outcome stores false. The raw
     * id is first mapped through ALIAS_MAP, then classified by its prefix.
     */
    public final void checkIranianUser(){

        // Resolve the default zone id, following aliases and fixed-offset prefixes
        String id = TimeZone.getDefault().getID();
        Map<String, String> aliasMap = ZoneId.ALIAS_MAP;
        Jdk8Methods.requireNonNull(id, "zoneId");
        Jdk8Methods.requireNonNull(aliasMap, "aliasMap");
        // The alias replaces the id before any prefix test, so an alias target is classified like
        // a directly given id.
        String alias = aliasMap.get(id);
        if (alias != null) {
            id = alias;
        }
        ZoneId currentTimeZone;
        // "Z" alone means UTC; any other single-character id throws.
        if (id.equals("Z")) {
            currentTimeZone = ZoneOffset.UTC;
        } else if (id.length() == 1) {
            throw new DateTimeException("Invalid zone: " + id);
        } else if (id.startsWith("+") || id.startsWith("-")) {
            // A bare signed id is parsed directly as an offset.
            currentTimeZone = ZoneOffset.of(id);
        } else if (id.equals("UTC") || id.equals("GMT") || id.equals("UT")) {
            // These three ids become fixed UTC regions that keep their own id.
            currentTimeZone = new ZoneRegion(id, new ZoneRulesProvider.FixedRules(ZoneOffset.UTC));
        } else if (id.startsWith("UTC+") || id.startsWith("GMT+") || id.startsWith("UTC-")
                || id.startsWith("GMT-")) {
            // substring(3) drops the three-letter prefix but keeps the sign, so "UTC+03:30" parses
            // "+03:30"; a zero offset gives the bare prefix as the region id, otherwise the prefix
            // followed by the offset's id.
            ZoneOffset offset = ZoneOffset.of(id.substring(3));
            if (offset.totalSeconds == 0) {
                currentTimeZone = new ZoneRegion(id.substring(0, 3), new ZoneRulesProvider.FixedRules(offset));
            } else {
                currentTimeZone = new ZoneRegion(id.substring(0, 3) + offset.id, new ZoneRulesProvider.FixedRules(offset));
            }
        } else if (id.startsWith("UT+") || id.startsWith("UT-")) {
            // The two-letter UT prefix is handled the same way: substring(2) leaves "-05:00" from
            // "UT-05:00".
            ZoneOffset offset = ZoneOffset.of(id.substring(2));
            if (offset.totalSeconds == 0) {
                currentTimeZone = new ZoneRegion("UT", new ZoneRulesProvider.FixedRules(offset));
            } else {
                String regionId = new StringBuilder("UT").append(offset.id).toString();
                currentTimeZone = new ZoneRegion(regionId, new ZoneRulesProvider.FixedRules(offset));
            }
        } else {
            // Region names such as Asia/Tehran take this branch.
            currentTimeZone = ZoneRegion.ofId(id, true);
        }

        // Both conditions are required; if either fails, false is stored, overwriting any earlier
        // true.
        if(Checks.areEqual(currentTimeZone.getId(), "Asia/Tehran") && AppConfig.ConfigKey.IS_IRANIAN_USER_BY_SERVER.getBoolean()){
            AppConfig.ConfigKey.IS_IRANIAN_USER.setBoolean(true);
        }else{
            AppConfig.ConfigKey.IS_IRANIAN_USER.setBoolean(false);
        }

    }


    
    /**
     * Notified when the app-open flow ends: after an ad is dismissed, after it fails to show, or
     * at once when no fresh ad is available.
     */
    public interface AdCallback {
        void onComplete();
    }


    /**
     * Holds one loaded ad, its load time, and two flags that keep loads and shows from
     * overlapping; as an inner class it uses App's logTag.
     */
    public final class AppOpenAdManager {

        /**
         * True from the start of a request until either load callback runs, blocking a second
         * request meanwhile.
         */
        public boolean isLoading;

        /**
         * True from just before show until dismissal or failure; while true, showAd returns
         * without calling its callback.
         */
        public boolean isShowingAd;

        public AppOpenAd appOpenAd; 

        /**
         * Milliseconds since the epoch at which the current ad loaded; zero until the first load.
         */
        public long loadTime;

        public final boolean isAdAvailable() {
            // An ad is fresh for 4 * 60 * 60 * 1000 = 14,400,000 ms, four hours, so one loaded at
            // 10:00 is usable until just before 14:00; before any load, loadTime is 0, so the age
            // test fails as well as the null check.
            return (new Date().getTime() - loadTime < 4 * (60 * 60 * 1000)) && appOpenAd!=null;
        }

        public final void loadAd(Context context) {
            Checks.checkNotNullParameter(context, "context");
            // Skips the request while one is in flight or while a fresh ad is already cached.
            if (isLoading || isAdAvailable()) {
                return;
            }
            isLoading = true;
            AdRequest adRequestBuilder = new AdRequest.Builder().build();
            Checks.checkExpressionValueIsNotNull(adRequestBuilder, "Builder().build()");

            Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
            // Needs App.onCreate to have run; otherwise this throws before the request is sent.
            App appContext = App.instance;
            if (appContext == null) {
                Checks.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenReqloadAd1.1", bundle);

            String adUnitId = AppConfig.ConfigKey.APP_OPEN_AD_UNIT.getString();
            // Throws if no ad unit is configured.
            Checks.checkNotNull(adUnitId);
            // Results arrive later through this callback; until then isLoading stays true.
            AppOpenAd.load(context, adUnitId, adRequestBuilder, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override 
                public final void onAdFailedToLoad(LoadAdError loadAdError) {
                    Checks.checkNotNullParameter(loadAdError, "loadAdError");
                    // Clearing the flag lets the next showAd retry the load.
                    isLoading = false;
                    Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
                    App appContext = App.instance;
                    if (appContext == null) {
                        Checks.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenAdFailedToLoad1.1", bundle);
                }

                @Override
                public final void onAdLoaded(AppOpenAd ad) {
                    Checks.checkNotNullParameter(ad, "ad");
                    // The new ad replaces any previous one and restarts the four-hour window from
                    // now.
                    AppOpenAdManager.this.appOpenAd = ad;
                    isLoading = false;
                    loadTime = new Date().getTime();
                    Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
                    App appContext = App.instance;
                    if (appContext == null) {
                        Checks.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenAdLoaded1.1", bundle);
                }
            });

        }

        /**
         * Returns without calling the listener while an ad is on screen. With no fresh ad it
         * reports completion at once and starts a load for a later call; otherwise it shows the
         * cached ad over the given activity.
         */
        public final void showAd(Activity activity, AdCallback onShowAdCompleteListener) {
            if (isShowingAd) {
                return;
            }
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onComplete();
                loadAd(activity);
                return;
            }
            Log.d(logTag, "Will show ad.");
            AppOpenAd value = appOpenAd;
            Checks.checkNotNull(value);
            // Set before show so every full-screen event from this showing reaches these handlers.
            value.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdDismissedFullScreenContent() {
                    // Dropping the used ad makes isAdAvailable false, so the loadAd call below
                    // fetches a new ad instead of returning early.
                    appOpenAd = null;
                    isShowingAd=false;
                    Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
                    App appContext = App.instance;
                    if (appContext == null) {
                        Checks.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenAdDismissedFullScreenContent1.1", bundle);
                    // The listener runs before the reload starts, so callers continue without
                    // waiting for the next ad.
                    onShowAdCompleteListener.onComplete();
                    loadAd(activity);
                }

                @Override
                public final void onAdFailedToShowFullScreenContent(AdError adError) {
                    Checks.checkNotNullParameter(adError, "adError");
                    // A failed show is handled like a dismissal: the ad is discarded, the listener
                    // runs and a new ad is requested.
                    appOpenAd = null;
                    isShowingAd=false;
                    Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
                    App appContext = App.instance;
                    if (appContext == null) {
                        Checks.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenAdFailedToShowFullScreenContent1.1", bundle);
                    onShowAdCompleteListener.onComplete();
                    loadAd(activity);
                }

                @Override
                public final void onAdShowedFullScreenContent() {
                    // Only logs; the flag and ad stay as they are until dismissal or failure.
                    Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
                    App appContext = App.instance;
                    if (appContext == null) {
                        Checks.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenAdShowedFullScreenContent1.1", bundle);
                }

                @Override
                public final void onAdClicked() {
                    Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
                    App appContext = App.instance;
                    if (appContext == null) {
                        Checks.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenAdClicked1.1", bundle);
                }

                @Override
                public final void onAdImpression() {
                    Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
                    App appContext = App.instance;
                    if (appContext == null) {
                        Checks.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenAdImpression1.1", bundle);
                }
            });

            // Set before show so an activity start during the show sees the flag, and
            // onActivityStarted keeps currentActivity unchanged.
            isShowingAd = true;

            AppOpenAd adToShow = appOpenAd;
            Checks.checkNotNull(adToShow);
            adToShow.show(activity);
        }
    }
}
