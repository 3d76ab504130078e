/*
 * Shows the disconnect screen. It inflates and binds its layout, goes fullscreen and portrait, and
 * one second later switches to a "click to disconnect" state if the device has a cellular, Wi-Fi
 * or VPN network. When ads are enabled it requests one full-screen disconnect ad, preferring a
 * rewarded interstitial over a plain interstitial, plus a native ad. showLoadedAd, an override of
 * BaseActivity, shows whichever full-screen ad field is set. The actual disconnect, whether from
 * the button or from a configured timer, goes through BaseActivity.disconnect(true). A main-thread
 * Handler holds the delayed tasks, and onDestroy cancels them and releases the binding and ads.
 */
package com.selrabex.jimbo2023.app.ui

import ads.AdsConfig

import config.AppConfig

import reporting.CrashReporter

import android.app.ActivityManager
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.airbnb.lottie.LottieAnimationView
import com.bitbox.v2ray.vpn.R
import com.google.android.gms.ads.AdLoader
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
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular
import com.selrabex.jimbo2023.app.ui.cv.TextViewBold
import com.selrabex.jimbo2023.app.ui.cv.TextViewMedium

import databinding.ActivityDisConnectingBinding

import androidx.viewbinding.ViewBindings

import com.selrabex.jimbo2023.app.ui.home.NativeBannerAdListener as AdEventListener
import ads.BaseActivity
import ads.DisconnectInterstitialLoadCallback
import ads.DisconnectRewardedLoadCallback

class DisConnectingActivity : BaseActivity(), OnUserEarnedRewardListener {

    /**
     * Set only when every required view is found in onCreate and cleared in onDestroy. The
     * binding!! uses elsewhere depend on onCreate having completed and onDestroy not having run.
     */
    private var binding: ActivityDisConnectingBinding? = null
    var nativeAd: NativeAd? = null
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField val logTag = "DisConnectingActivity"
    private var adLogTag = "GoogleAdsLog"
    @JvmField var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Bound to the main looper, so posted tasks update views on the UI thread. onDestroy clears
     * all of its pending tasks.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // WebView needs its own data directory when running outside the main process
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val processName: String? = activityManager.runningAppProcesses
                .firstOrNull { it.pid == Process.myPid() }?.processName

            if (packageName != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        val view = layoutInflater.inflate(R.layout.activity_dis_connecting, null, false)
        // Bind the layout's views; missingId holds the id of the first required view that is not found
        var missingId = R.id.ad_frame
        val adFrame = ViewBindings.findChildViewById(view, R.id.ad_frame) as FrameLayout?
        if (adFrame != null) {
            missingId = R.id.btn_close
            val btnClose = ViewBindings.findChildViewById(view, R.id.btn_close) as ImageButton?
            if (btnClose != null) {
                missingId = R.id.btn_dis_connect
                val btnDisConnect = ViewBindings.findChildViewById(view, R.id.btn_dis_connect) as ButtonRegular?
                if (btnDisConnect != null) {
                    missingId = R.id.iv_fail_bad_config
                    // This image view must exist in the layout, but it is not passed into the
                    // binding.
                    if ((ViewBindings.findChildViewById(view, R.id.iv_fail_bad_config) as ImageView?) != null) {
                        missingId = R.id.lottie_main
                        val lottieMain = ViewBindings.findChildViewById(view, R.id.lottie_main) as LottieAnimationView?
                        if (lottieMain != null) {
                            missingId = R.id.progressBar
                            val progressBar = ViewBindings.findChildViewById(view, R.id.progressBar) as ProgressBar?
                            if (progressBar != null) {
                                missingId = R.id.tv_connection_ping
                                val tvConnectionPing =
                                    ViewBindings.findChildViewById(view, R.id.tv_connection_ping) as TextView?
                                if (tvConnectionPing != null) {
                                    missingId = R.id.tv_connection_result
                                    val tvConnectionResult =
                                        ViewBindings.findChildViewById(view, R.id.tv_connection_result) as TextViewBold?
                                    if (tvConnectionResult != null) {
                                        missingId = R.id.tv_connection_status
                                        val tvConnectionStatus =
                                            ViewBindings.findChildViewById(view, R.id.tv_connection_status) as TextViewBold?
                                        if (tvConnectionStatus != null) {
                                            missingId = R.id.txt_description
                                            val txtDescription =
                                                ViewBindings.findChildViewById(view, R.id.txt_description) as TextViewMedium?
                                            if (txtDescription != null) {
                                                // The root must be a LinearLayoutCompat; any other
                                                // root type throws ClassCastException here.
                                                binding = ActivityDisConnectingBinding(
                                                    view as LinearLayoutCompat, adFrame, btnClose, btnDisConnect,
                                                    lottieMain, progressBar, tvConnectionPing, tvConnectionResult,
                                                    tvConnectionStatus, txtDescription
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId now names the first id that failed. For example, if only progressBar is
        // absent, it ends as R.id.progressBar, because later ids are assigned only inside the
        // successful branches.
        if (binding == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }


        // From Android 11 the status and navigation bars are hidden through the insets controller.
        // Earlier versions use the deprecated no-title feature and fullscreen flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.hide(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // requestWindowFeature has to run before setContentView, so this block must stay above
            // that call.
            @Suppress("DEPRECATION")
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        setContentView(binding!!.root)
        // Only API 26 gets UNSPECIFIED; every other level is locked to portrait. If setting the
        // orientation throws, the error is reported and the screen carries on.
        val orientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        try {
            requestedOrientation = orientation
        } catch (e: Exception) {
            CrashReporter.logError(logTag, "OnCreate", e, "")
        }


        // This checks the network one second after creation, on the main thread, unless the screen
        // is destroyed first.
        handler.postDelayed({
            changeStateToCanDisConnect()
        }, 1000L)


        // Tapping disconnects at once through BaseActivity, the same call the timer further down
        // makes.
        binding!!.btnDisConnect.setOnClickListener {
            (this as BaseActivity).disconnect(true)
        }

        binding!!.btnClose.setOnClickListener {
            showExitDialog(this)
        }

        if (AdsConfig.adsEnabled) {

            // The disconnect ad HomeClickListener opened this screen for: the rewarded slot first.
            val rewardedUnit = AppConfig.ConfigKey.REWARD_INTERSTITIAL_DIS_CONNECT_AD_UNIT.string
            val interstitialUnit = AppConfig.ConfigKey.INTERSTITIAL_DISCONNECT_AD_UNIT.string
            // Each slot needs both its active flag and a non-empty unit id. If neither qualifies,
            // no full-screen ad is requested here and both ad fields stay null.
            if (AppConfig.ConfigKey.REW_INT_DIS_ACTIVE.boolean && !rewardedUnit.isNullOrEmpty()) {
                RewardedInterstitialAd.load(this, rewardedUnit, AdManagerAdRequest.Builder().build(), DisconnectRewardedLoadCallback(this))
            } else if (AppConfig.ConfigKey.INT_DIS_ACTIVE.boolean && !interstitialUnit.isNullOrEmpty()) {
                InterstitialAd.load(this, interstitialUnit, AdManagerAdRequest.Builder().build(), DisconnectInterstitialLoadCallback(this))
            }

            // Load native ads
            val adUnitId = AppConfig.ConfigKey.BANNER_NATIVE_AD_UNIT_1.string!!
            // The unit id above is read with !!, so a null BANNER_NATIVE_AD_UNIT_1 throws out of
            // onCreate, since no try surrounds this block.
            val builder = AdLoader.Builder(this, adUnitId)

            // The delivered native ad is kept so onDestroy can destroy it; a later delivery would
            // overwrite the reference.
            builder.forNativeAd { ad ->
                nativeAd = ad
            }

            val videoOptions =
                VideoOptions.Builder().setStartMuted(true).build()

            val adOptions =
                NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

            builder.withNativeAdOptions(adOptions)


            val adLoader =
                builder
                    .withAdListener(AdEventListener())
                    .build()
            adLoader.loadAd(AdManagerAdRequest.Builder().build())

            val params = Bundle().apply {
                putString("label", "NativeBanner")
                putString("detail", "")
            }
            // This event is logged when the request is sent, not when the ad loads, with label
            // "NativeBanner" and an empty detail.
            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogReqloadAd1.1", params)

        }


        // DIS_CONNECT_DELAY is in seconds, so 5 gives a disconnect after 5000 ms. Zero or a
        // negative value disables the automatic disconnect, and it runs only while the screen is open.
        if (AppConfig.ConfigKey.DIS_CONNECT_DELAY.int > 0) {
            // After finish() the activity lives on until onDestroy removes this task. The
            // isFinishing and isDestroyed check stops a closing screen from disconnecting in that
            // gap.
            handler.postDelayed(
                {
                    if (!isFinishing && !isDestroyed) disconnect(true)
                },
                (AppConfig.ConfigKey.DIS_CONNECT_DELAY.int * 1000).toLong()
            )
        }

    }

    /**
     * Only moves the screen forward. With a connected network it stops and hides the animation,
     * description, status and progress bar, then shows the result text and the disconnect button.
     * Otherwise the screen stays as it was.
     */
    fun changeStateToCanDisConnect() {

        try {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            var isConnected = false
            // activeNetwork is null when no network is active, and isConnected then stays false.
            val network = connectivityManager.activeNetwork
            if (network != null) {
                try {
                    // getNetworkCapabilities can return null for a network that has just gone
                    // away. The !! then throws, and the inner catch counts it as not connected.
                    val nc = connectivityManager.getNetworkCapabilities(network)!!
                    isConnected =
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                } catch (e: Exception) {
                    isConnected = false
                }
            }

            if (isConnected) {
                binding!!.lottieMain.cancelAnimation()
                binding!!.lottieMain.visibility = View.GONE
                binding!!.txtDescription.visibility = View.GONE
                binding!!.tvConnectionStatus.visibility = View.GONE
                binding!!.tvConnectionResult.text = getString(R.string.txt_click_to_dis_connect)
                binding!!.tvConnectionResult.visibility = View.VISIBLE
                binding!!.btnDisConnect.visibility = View.VISIBLE
                binding!!.progressBar.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Failures such as binding!! on a cleared binding are reported instead of crashing the
            // screen.
            CrashReporter.logError(logTag, "changeStateToCanDisConnect", e, "")
        }

    }

    /**
     * Prefers the rewarded interstitial, passing this activity as the reward listener, then the
     * plain interstitial. Returns true once show is called on one of them, and false when both
     * fields are null.
     */
    override fun showLoadedAd(): Boolean {
        rewardedInterstitialAd?.let { it.show(this, this); return true }
        interstitialAd?.let { it.show(this); return true }
        return false
    }

    /**
     * Needed because this activity is passed as the reward listener to show(); earning a reward
     * changes nothing on this screen.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {

    }


    override fun onDestroy() {
        // The delayed state check and disconnect are dropped with the screen.
        handler.removeCallbacksAndMessages(null)
        // Releases the native ad's resources. The ad fields are then cleared so showLoadedAd
        // returns false, and the binding is dropped so the views are no longer held.
        nativeAd?.destroy()
        binding = null
        interstitialAd = null
        rewardedInterstitialAd = null
        super.onDestroy()
    }

    companion object {
        const val ZERO = 0
    }

}
