/*
 * Shows the screen that checks a VPN connection and picks, from remote config flags, which connect
 * ad to load: a rewarded interstitial, an interstitial or a native banner. When LOAD_ADS_BY_VPN is
 * false, onCreate checks the device network and loads the connect ad at once. Otherwise onCreate
 * sends a key-6 broadcast and waits. msgReceiver then gets a key-61 reply with the measured ping,
 * which leads either to loadConnectAd or to the cannot-connect state. realConfigPing is written by
 * the receiver and read by finishOrShowError and changeUiStateToCannotConnect. onPause stops the
 * connection and closes the screen unless launchedNext was set first.
 */
package com.selrabex.jimbo2023.app.ui

import ads.AdsConfig
import reporting.CrashReporter
import config.AppConfig.ConfigKey
import ads.BaseActivity as AdActivity
import ads.ConnectingInterstitialLoadCallback
import ads.ConnectingRewardedLoadCallback
import ads.ConnectingRewardedNoVpnLoadCallback
import ads.ExitDialogListener
import ads.WithoutVpnInterstitialLoadCallback
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.callbacks.MultiCallback
import com.bitbox.v2ray.vpn.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrabex.jimbo2023.app.App
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import databinding.ConnectingBinding
import java.io.Serializable
import java.util.Locale

/**
 * Implements OnUserEarnedRewardListener, whose onUserEarnedReward at the end of the class does
 * nothing.
 */
class ConnectingActivity: AdActivity(), OnUserEarnedRewardListener {

    /**
     * Set in onCreate and cleared in onDestroy; every use goes through !!, so it is only valid
     * between those two calls.
     */
    @JvmField var binding: ConnectingBinding? = null
    /**
     * Set only just before a deliberate finish() or a connect ad's show(), so that onPause does not
     * treat that exit as the user abandoning the screen.
     */
    @JvmField var launchedNext: Boolean = false
    /**
     * Public fields for code outside this class; onDestroy destroys the native ad and drops both
     * full-screen ad references.
     */
    @JvmField var nativeAd: NativeAd? = null
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Bound to the main looper, so the connect-delay step runs on the UI thread; onDestroy removes
     * every pending post.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Becomes true only when changeUiStateToConnected runs, whether or not a network transport is
     * then found.
     */
    var connectionChecked: Boolean = false
    /**
     * Written by the receiver when the ping passes, or by changeUiStateToCannotConnect;
     * changeUiStateToConnected checks isInitialized before showing it.
     */
    private lateinit var connectionText: String
    /**
     * Set only in changeUiStateToCannotConnect.
     */
    var connectionFailed: Boolean = false
    /**
     * Stays 0 until a key-61 message arrives, so finishOrShowError treats an unmeasured ping as
     * passing. For example 0 or 850 finishes the screen, while 6000 or more shows the error state.
     */
    var realConfigPing: Long = 0

    @JvmField val logTag = "ConnectingActivity"
    @JvmField val tag = logTag
    override var screenTag = "ConnectingActivity"

    /**
     * Reads the int extra "key"; when the intent is null the key is null, so no branch matches and
     * nothing happens.
     */
    private val msgReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            val key = intent?.getIntExtra("key", 0)
            if (key == 11 || key == 12
                || key == 31 || key == 32
                || key == 41) {
                // connection state messages are not handled on this screen
            } else if (key == 61 && !isFinishing) {
                try {
                    Log.e("mMsgReceiver", "ConnectingActivity MSG_MEASURE_DELAY_SUCCESS : " + intent!!.getStringExtra("content"))
                    realConfigPing = intent!!.getStringExtra("content")!!.toLong()

                    // A result of -1 means no measurement. For example "850" passes, sets the
                    // available text and loads the connect ad, while "-1" or "6500" switch to the
                    // cannot-connect state.
                    if (realConfigPing != -1L && realConfigPing < 6000L) {
                        connectionText = getString(R.string.connection_test_available, realConfigPing)
                        loadConnectAd(this@ConnectingActivity)
                    } else {
                        changeUiStateToCannotConnect()
                    }

                } catch (e: java.lang.Exception) {
                    CrashReporter.logError(logTag, "mMsgReceiver", e, "")
                }

            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Runs after a good ping on the VPN path. It settles native ad visibility first, then
         * loads a full-screen connect ad only when a physical transport exists and
         * CONNECTION_STATUS is false. In any other case nothing further happens here.
         */
        fun loadConnectAd(activity: ConnectingActivity){

            if(activity.shouldShowNativeAd()){
                activity.loadNativeAd()
            } else {
                activity.binding!!.adContainer.visibility = View.GONE
            }
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            var isConnection = false
            if (network != null) {
                try {
                    // getNetworkCapabilities can return null; the !! then throws, the empty catch
                    // absorbs it, and isConnection stays false.
                    val activeNetwork = connectivityManager.getNetworkCapabilities(network)
                    isConnection = activeNetwork!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } catch (e: Exception){}
            }

            // The rewarded interstitial wins over the plain interstitial. Each needs its active
            // flag and a non-null unit id, and its analytics event is logged only if the load call
            // did not throw.
            if (isConnection && !ConfigKey.CONNECTION_STATUS.getBoolean()){
                if(ConfigKey.REW_INT_CON_ACTIVE.getBoolean() && ConfigKey.REWARD_INTERSTITIAL_CONNECT_AD_UNIT.getString() != null){
                    try {
                        val adUnitId: String = ConfigKey.REWARD_INTERSTITIAL_CONNECT_AD_UNIT.getString()!!
                        val adRequest = AdManagerAdRequest.Builder().build()
                        val loadCallback = ConnectingRewardedLoadCallback(activity)
                        RewardedInterstitialAd.load(activity, adUnitId, adRequest, loadCallback)

                        val bundle = Bundle()
                        bundle.putString("label", "RewardedInterstitialAd")
                        bundle.putString("detail", "ByVPN")
                        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConReqload1.1", bundle)
                    }catch (e: Exception){
                        CrashReporter.logError(activity.logTag,"loadRewardInterstitialConnectByVPN", e, "")
                    }

                }
                else if(ConfigKey.INT_CON_ACTIVE.getBoolean() && ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT.getString() != null){
                    try {
                        val adUnitId: String = ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT.getString()!!
                        val adRequest = AdManagerAdRequest.Builder().build()
                        val loadCallback = ConnectingInterstitialLoadCallback(activity)
                        InterstitialAd.load(activity, adUnitId, adRequest, loadCallback)

                        val bundle = Bundle()
                        bundle.putString("label", "Interstitial")
                        bundle.putString("detail", "ByVPN")
                        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntConReqLoad1.1", bundle)
                    }catch (e: Exception){
                        CrashReporter.logError(activity.logTag,"loadInterstitialConnectByVPN", e, "")
                    }

                }
                else {
                    // Neither ad is configured, so the screen closes or shows the error at once,
                    // judged by realConfigPing.
                    activity.finishOrShowError()
                }
            }
        }
    }


    /**
     * Called when the activity is first created.
     */
    @SuppressLint("AppCompatMethod")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From Android P on, a process whose name differs from the package name gets its own
        // WebView data directory suffix, because WebView cannot share one directory between
        // processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val processName = manager.runningAppProcesses.find { it.pid == Process.myPid() }?.processName

            if (packageName != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        try {
            binding = ConnectingBinding.inflate(layoutInflater)
            // API R and later hide the system bars through the insets controller. Older versions
            // use the deprecated no-title feature and FLAG_FULLSCREEN, and requestWindowFeature
            // must run before setContentView below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                @Suppress("DEPRECATION")
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                @Suppress("DEPRECATION")
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            setContentView(binding!!.root)
            try {
                // Android 8.0 (API 26) gets an unspecified orientation; every other version is
                // locked to portrait.
                requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    // Android 8
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } catch (e: Exception){
                CrashReporter.logError(logTag, "OnCreate", e, "")
            }

            // Paired with the unregisterReceiver in onDestroy; RECEIVER_NOT_EXPORTED keeps other
            // apps from delivering to it.
            ContextCompat.registerReceiver(
                this,
                msgReceiver,
                IntentFilter("com.bitbox.v2ray.vpn.action.activity"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            ConfigKey.IS_CONNECTING_ACTIVITY_NOT_SEEN.setBoolean(true)
            // The "Config" extra is read but not used further in this method.
            if (intent.hasExtra("Config")){
                val config = intent.getStringExtra("Config")!!
            }
            binding!!.retryText.text = resources.getString(R.string.txt_checking_connection)
        } catch (e: Exception) {
            CrashReporter.logError(logTag, "onCreate", e, "")
        }

        // launchedNext is not set here, so the onPause that follows also sends the
        // stop-and-disconnect broadcast.
        binding!!.selectServerButton.setOnClickListener{
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }

        binding!!.exitButton.setOnClickListener(ExitDialogListener(this, 0))
        // The direct path: ads load over the device network without waiting for a ping
        // measurement.
        if (!ConfigKey.LOAD_ADS_BY_VPN.getBoolean()) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            var isConnection = false
            if (network != null) {
                try {
                    val activeNetwork = connectivityManager.getNetworkCapabilities(network)
                    isConnection = activeNetwork!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } catch (e: Exception) {
                }
            }

            // Without a cellular, Wi-Fi or Ethernet transport no connect ad is requested and the
            // UI is not changed here; only the delayed step below can move the screen on.
            if (isConnection) {
                if (ConfigKey.REW_INT_CON_ACTIVE.getBoolean() && ConfigKey.REWARD_INTERSTITIAL_CONNECT_AD_UNIT.getString() != null) {
                    try {
                        val adUnitId: String = ConfigKey.REWARD_INTERSTITIAL_CONNECT_AD_UNIT.getString()!!
                        val adRequest = AdManagerAdRequest.Builder().build()
                        // The no-VPN callback classes are used here, unlike the ByVPN ones in
                        // loadConnectAd.
                        val loadCallback = ConnectingRewardedNoVpnLoadCallback(this)
                        RewardedInterstitialAd.load(this, adUnitId, adRequest, loadCallback)

                        val bundle = Bundle()
                        bundle.putString("label", "RewardedInterstitialAd")
                        bundle.putString("detail", "WithoutVPN")
                        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntConReqload1.1", bundle)

                    } catch (e: Exception) {
                        CrashReporter.logError(logTag, "loadRewardInterstitialConnectWithoutVPN", e, "")
                    }

                } else if (ConfigKey.INT_CON_ACTIVE.getBoolean() && ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT.getString() != null) {
                    try {
                        val adUnitId: String = ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT.getString()!!
                        val adRequest = AdManagerAdRequest.Builder().build()
                        val loadCallback = WithoutVpnInterstitialLoadCallback(this)
                        InterstitialAd.load(this, adUnitId, adRequest, loadCallback)

                        val bundle = Bundle()
                        bundle.putString("label", "Interstitial")
                        bundle.putString("detail", "WithOutVPN")
                        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntConReqLoad1.1", bundle)

                    } catch (e: Exception) {
                        CrashReporter.logError(logTag, "loadInterstitialConnectWithoutVPN", e, "")
                    }


                } else {
                    //no interstitial. change status to connected without loading interstitial
                    changeUiStateToConnected()
                }
            }

            // On this path native visibility is decided after the connect ad request, whereas
            // loadConnectAd decides it first.
            if (shouldShowNativeAd()) {
                loadNativeAd()
            } else {
                binding!!.adContainer.visibility = View.GONE
            }
        }

        else {
            // VPN path: sends key 6 with empty content to the service action. From here the screen
            // moves on only when msgReceiver gets a key-61 reply.
            try {
                val intent = Intent()
                intent.action = "com.bitbox.v2ray.vpn.action.service"
                intent.setPackage("com.bitbox.v2ray.vpn")
                intent.putExtra("key", 6)
                intent.putExtra("content", "" as Serializable)
                this.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // CONNECT_DELAY is in seconds; for example 5 posts the step 5000 ms later, and 0 or less
        // posts nothing. The flag is read again when the step runs, so if LOAD_ADS_BY_VPN has
        // become true by then, the step does nothing.
        val connectDelay = ConfigKey.CONNECT_DELAY
        if (connectDelay.getInt() > 0) {
            handler.postDelayed(
                {
                    if(!ConfigKey.LOAD_ADS_BY_VPN.getBoolean()) {
                        finishOrShowError()
                    }
                }
                , (connectDelay.getInt() * 1000).toLong())
        }
    }

    /**
     * Checks the transports again rather than trusting the caller. Only if one exists does it swap
     * the loading views for the success views, and the ping text is shown only if the ping path
     * set it.
     */
    fun changeUiStateToConnected(){
        var isConnection = false
        connectionChecked = true
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork

        if (network != null) {
            try {
                val activeNetwork = connectivityManager.getNetworkCapabilities(network)
                isConnection = activeNetwork!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } catch (e:java.lang.Exception){}
        }
        if(isConnection){
            binding!!.statusText.text = resources.getString(R.string.txt_connected_connection)
            binding!!.statusText.visibility = View.VISIBLE
            binding!!.selectServerButton.visibility = View.VISIBLE
            binding!!.loadingText.visibility = View.GONE
            binding!!.loadingAnimation.visibility = View.GONE
            binding!!.loadingAnimation.cancelAnimation()
            binding!!.retryText.visibility = View.GONE
            binding!!.extraText.visibility = View.GONE
            binding!!.statusImage.setImageResource(R.drawable.ic_connection_success)
            binding!!.statusImage.visibility = View.VISIBLE
            if(::connectionText.isInitialized) {
                binding!!.connectionTextView.visibility = View.VISIBLE
                binding!!.connectionTextView.text = connectionText
            }

        }
    }

    fun changeUiStateToCannotConnect() {
        try {
            // Builds the error text from the current realConfigPing, so a key-61 value such as
            // 6500 appears in the message.
            connectionText = getString(R.string.connection_test_error, realConfigPing.toString())
            binding!!.selectServerButton.text = getString(R.string.select_new_server)
            binding!!.selectServerButton.visibility = View.VISIBLE
            binding!!.retryText.text = getString(R.string.try_other_server)
            binding!!.statusImage.visibility = View.VISIBLE
            binding!!.loadingText.visibility = View.GONE
            connectionFailed = true
            binding!!.connectionTextView.visibility = View.VISIBLE
            binding!!.connectionTextView.text = connectionText

            // Tints the button's background drawable red to mark the failed test.
            binding!!.selectServerButton.background.let { background ->
                val color = ContextCompat.getColor(this, R.color.red_text_color)
                background.setTint(color)
            }

            binding!!.loadingAnimation.visibility = View.GONE
            binding!!.retryText.visibility = View.GONE
            binding!!.extraText.visibility = View.GONE
            binding!!.statusText.text = getString(R.string.try_other_server)
            binding!!.statusText.visibility = View.VISIBLE
            // Sends the same stop-and-disconnect broadcast as onPause. Any failure in this method,
            // such as a null binding after destroy, is only logged.
            sendBroadcast(Intent("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter"))

        } catch (e: Exception) {
            CrashReporter.logError(logTag, "changeUIstateToCannotConnect", e, "")
        }
    }

    /**
     * Any ping under 6000, including the initial 0, closes the screen. launchedNext is set before
     * finish() so that onPause does not send the stop-and-disconnect broadcast.
     */
    fun finishOrShowError(){
        if (realConfigPing < 6000L) {
            launchedNext = true
            // The connected broadcast is sent only while this activity is still the top activity
            // of the top task.
            if (isActivityOnTop(ConnectingActivity::class.java)) {
                sendBroadcast(Intent("bitboxvpnchangeUiStateToConnectedBroadCastIntentFilter"))
            }
            finish()
        }
        else {
            changeUiStateToCannotConnect()
        }
    }

    /**
     * Returns at once when ads are globally off. The unit id is read with !!, so callers first
     * check shouldShowNativeAd, which requires a non-empty id.
     */
    fun loadNativeAd(){
        if (!AdsConfig.adsEnabled)
            return

        val adUnitId: String = ConfigKey.BANNER_NATIVE_AD_UNIT_3.getString()!!

        val builder = AdLoader.Builder(this,adUnitId)

        // MultiCallback receives the loaded native ad; NativeAdListener below only logs lifecycle
        // events. Video ads start muted.
        builder.forNativeAd(MultiCallback(this, 8))

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.withAdListener(NativeAdListener()).build()

        adLoader.loadAd(AdManagerAdRequest.Builder().build())

        val bundle = Bundle()
        bundle.putString("label", "NativeBanner")
        bundle.putString("detail", "")
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatConReqloadAd1.1", bundle)

    }

    /**
     * getRunningTasks(1) returns at most the top task. The top activity's class name is compared
     * with ConnectingActivity's name, and an empty list gives false.
     */
    fun isActivityOnTop(activityClass: Class<*>): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningTasks = activityManager.getRunningTasks(1)
        if (runningTasks.isNotEmpty()) {
            val topRunningTask = runningTasks[0]
            val topActivity = topRunningTask.topActivity
            return topActivity?.className == ConnectingActivity::class.java.name
        }
        return false
    }

    /**
     * Returns false when ads load by VPN and CONNECTION_STATUS is true. Otherwise it needs
     * BANNER_NATIVE_ACTIVE_3 and a non-empty unit id. If IS_IRANIAN_USER is true,
     * BANNER_NATIVE3_IN_IRAN must also be true; for example a user with that flag true and IN_IRAN
     * false gets false.
     */
    fun shouldShowNativeAd() : Boolean {
        if (ConfigKey.LOAD_ADS_BY_VPN.getBoolean()) {
            if (ConfigKey.CONNECTION_STATUS.getBoolean()) {
                return false
            }
        }
        if (ConfigKey.BANNER_NATIVE_ACTIVE_3.getBoolean() && ConfigKey.BANNER_NATIVE_AD_UNIT_3.getString()?.isNotEmpty() == true) {
            if (ConfigKey.IS_IRANIAN_USER.getBoolean()) {
                if (ConfigKey.BANNER_NATIVE3_IN_IRAN.getBoolean()) {
                    return true
                }
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Drops the pending connect-delay step, releases the native ad and drops view and ad
     * references so the destroyed activity is not retained.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        nativeAd?.destroy()
        binding = null
        interstitialAd = null
        rewardedInterstitialAd = null
        // Undoes the registration from onCreate; it runs before super.onDestroy.
        unregisterReceiver(msgReceiver)
        super.onDestroy()
    }

    /**
     * Wraps the base context in one configured for App.appLanguage and also sets that locale as
     * the JVM default. If newBase or its resources are null, the context is passed on unwrapped.
     */
    override fun attachBaseContext(newBase: Context?) {
        val locale = Locale(App.appLanguage)
        Locale.setDefault(locale)
        val newConfig = newBase?.resources?.configuration?.apply {
            setLocale(locale)
        }
        val context = newConfig?.let { newBase.createConfigurationContext(it) }
        super.attachBaseContext(context ?: newBase)
    }

    /**
     * A nested rather than inner class, so it holds no reference to the activity. Each callback
     * logs one analytics event labelled NativeBanner, and the load failure adds domain, code and
     * message as detail.
     */
    class NativeAdListener : AdListener() {
        override fun onAdClicked() {
            val bundle = Bundle()
            bundle.putString("label", "NativeBanner")
            bundle.putString("detail", "")
            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatConAdClicked1.1", bundle)
        }

        override fun onAdClosed() {
            val bundle = Bundle()
            bundle.putString("label", "NativeBanner")
            bundle.putString("detail", "")
            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatConAdClosed1.1", bundle)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            val bundle = Bundle()
            bundle.putString("label", "NativeBanner")
            bundle.putString("detail", "domain: " + loadAdError.domain + ", code: " + loadAdError.code + ", message: " + loadAdError.message)
            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatConAdFailedToLoad1.1", bundle)
        }

        override fun onAdImpression() {
            val bundle = Bundle()
            bundle.putString("label", "NativeBanner")
            bundle.putString("detail", "")
            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatConAdImpression1.1", bundle)
        }

        override fun onAdLoaded() {
            val bundle = Bundle()
            bundle.putString("label", "NativeBanner")
            bundle.putString("detail", "")
            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatConAdLoaded1.1", bundle)
        }

        override fun onAdOpened() {
            val bundle = Bundle()
            bundle.putString("label", "NativeBanner")
            bundle.putString("detail", "")
            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatConAdOpened1.1", bundle)
        }

        override fun onAdSwipeGestureClicked() {
            val bundle = Bundle()
            bundle.putString("label", "NativeBanner")
            bundle.putString("detail", "")
            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatConAdSwipeGestureClicked1.1", bundle)
        }
    }

    /**
     * Empty, so Back does nothing here; the screen is left through its buttons, finishOrShowError
     * or onPause.
     */
    override fun onBackPressed(){

    }

    /**
     * Any pause not preceded by launchedNext, such as leaving the app or using the select-server
     * button, sends the stop-and-disconnect broadcast and closes the screen.
     */
    override fun onPause() {
        super.onPause()
        if (!launchedNext) {
            sendBroadcast(Intent("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter"))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the flag on every resume, not only on first creation.
        ConfigKey.IS_CONNECTING_ACTIVITY_NOT_SEEN.setBoolean(true)
    }

    /**
     * Earned rewards are ignored; nothing depends on them here.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {

    }
}
