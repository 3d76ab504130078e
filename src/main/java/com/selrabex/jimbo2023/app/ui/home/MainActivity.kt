/*
 * Runs the home screen of a V2Ray-based VPN client. It shows the chosen location and the
 * connection state, starts and stops the tunnel, and puts connect and disconnect behind ad loading
 * when config flags call for it. Connection events arrive through broadcast receivers and two
 * event-bus subscriptions set up in onCreate, and most of them end in changeUiStateToConnected,
 * changeUiStateToDisconnected or connectV2ray. State that outlives the activity sits in ConfigKey,
 * where CONNECTION_STATUS true means disconnected and false means connected. onCreate must assign
 * binding, timerServiceIntent and connectingAnimation before the receivers fire, and onDestroy
 * unregisters and disposes everything it set up.
 */
package com.selrabex.jimbo2023.app.ui.home

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrabex.jimbo2023.app.events.EventBus as RxBus
import bus.ServerDataEvent
import bus.StopProxyServiceEvent
import coil.load
import com.bitbox.v2ray.vpn.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.selrabex.jimbo2023.app.App
import com.selrabex.jimbo2023.app.dto.LocationModel
import com.selrabex.jimbo2023.app.services.ConnectionTimerService
import com.selrabex.jimbo2023.app.ui.ConnectingActivity
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity
import com.selrabex.jimbo2023.app.ui.setting.SettingActivity
import com.selrabex.jimbo2023.app.v2ray.service.V2RayServiceManager
import com.tencent.mmkv.MMKV
import config.AppConfig.ConfigKey
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import reporting.CrashReporter
import databinding.ActivityMainBinding
import databinding.NativeAdLayoutBinding
import databinding.UpdateDialogBinding
import device.NetworkReceiver
import device.RootChecker
import device.RootUtils
import dialog.ExitDialogBinding
import app.ui.handlers.ActivityResultHandler
import app.ui.handlers.BaseInjectActivity
import app.ui.handlers.CopyAssetsCoroutine
import app.ui.handlers.DelayedUiTask
import app.ui.handlers.HomeClickListener
import app.ui.handlers.MigrateLegacyCoroutine
import app.ui.handlers.NavDrawerAdapter as MenuAdapter
import app.ui.handlers.ItemClickListener as OnItemClickListener
import app.ui.handlers.RecyclerItemTapListener as RecyclerItemClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.NavDrawerItem as MenuItem
import model.SettingsConfig
import popup.DisconnectDialogBinding
import util.Utils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Serializable
import java.util.Locale

class MainActivity : BaseInjectActivity(), OnUserEarnedRewardListener, NetworkReceiver.NetworkListener {

    /**
     * Holds the disconnect interstitial once loadInterstitialDisconnectAd succeeds. It is cleared
     * on a load or show failure and in onDestroy, and it is a plain JVM field so code outside this
     * class can read it directly.
     */
    @JvmField var interstitialAd: InterstitialAd? = null
    /**
     * The rewarded counterpart of interstitialAd, filled and cleared by
     * loadRewardedInterstitialDisconnectAd's callbacks in the same way and nulled in onDestroy.
     */
    @JvmField var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Null before onCreate inflates it and after onDestroy releases it. Nearly every UI method
     * dereferences it with !! inside a try, so a late broadcast after destruction is reported to
     * CrashReporter instead of crashing the app.
     */
    private var binding: ActivityMainBinding? = null
    /**
     * Last value parsed from a key-61 message in activityReceiver. -1, or any value of 6000 or
     * more, makes the receiver offer the try-other-server dialog.
     */
    private var realConfigPing: Long = 0L
    /**
     * Native ad shown in the main page container by onResume. Each new load destroys the previous
     * one before replacing it, and onDestroy destroys the last one.
     */
    private var nativeAd: NativeAd? = null
    /**
     * True from onPause until the end of onResume. Receivers check it so that they open no dialog
     * or activity while the screen is in the background, and startReceiver uses it to tear the
     * connection down instead.
     */
    private var isPaused = false
    /**
     * Each LambdaObserver is both the subscriber and its Disposable. subscribeBus assigns both
     * fields and onDestroy disposes them, so the two methods have to stay paired.
     */
    lateinit var passServerDataDisposable: LambdaObserver<ServerDataEvent>
    lateinit var stopProxyServiceDisposable: LambdaObserver<StopProxyServiceEvent>
    private var snackbar: Snackbar? = null
    /**
     * Loaded in onCreate after the receivers are registered. changeUiStateToConnected checks
     * isInitialized because a broadcast can arrive in that window, but resetConnectingAnimation
     * and changeUiStateToConnecting use it without that check.
     */
    lateinit var connectingAnimation: Animation
    /**
     * Recreated with a fresh binding on every showDisconnectDialog call. The ad-load callbacks and
     * the delayed button reveal write into whichever binding was created last, and the two getters
     * below hand both objects to other classes.
     */
    lateinit var showDisconnectDialog: Dialog
    lateinit var rDisconnectDialogBinding: DisconnectDialogBinding
    /**
     * Native ad placed inside the disconnect dialog, kept apart from nativeAd so the main page
     * banner and the dialog banner can be destroyed independently.
     */
    private var disconnectDialogNativeAd: NativeAd? = null

    /**
     * Null means no server is chosen, and every connect tap then opens ServerActivity instead. It
     * is filled from a ServerDataEvent or restored in onCreate, and changeUiStateToDisconnected
     * sets it back to null.
     */
    var selectedLocation: LocationModel? = null
    /**
     * Index into selectedLocation.servers, taken from SELECTED_LOCATION_SERVER_INDEX. No bounds
     * check is made, so an index past the list throws inside the caller's try.
     */
    var selectedServerIndex = 0

    private lateinit var adapter: MenuAdapter
    private lateinit var timerServiceIntent: Intent
    /**
     * Elapsed connection seconds as last broadcast by the timer service. resetTimer puts it back
     * to zero.
     */
    private var timerSeconds: Int = 0
    /**
     * Cached so addConnectionLimitNotification can keep the last built notification. The manager
     * is created lazily by getNotificationManager.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null

    @JvmField var consentInformation: ConsentInformation? = null

    /**
     * Raw speed texts from the last speed broadcast. speedReceiver cuts them down to the part
     * shown on screen.
     */
    private var downloadSpeedText: String = ""
    private var uploadSpeedText: String = ""

    @JvmField val tag: String = "MainActivity"

    val mainViewModel: MainViewModel by viewModels()

    /**
     * Registered for the system connectivity action in registerReceivers. It reports changes back
     * through the static NetworkReceiver.listener, which onResume points at this activity.
     */
    private var networkReceiver: NetworkReceiver = NetworkReceiver()

    @JvmField val adsLogTag = "GoogleAdsLog"

    /**
     * Request code for the broadcast PendingIntent built in addConnectionLimitNotification, kept
     * separate from the 0 used for the activity PendingIntent.
     */
    private val notificationRequestCode = 1

    /**
     * Both delegates resolve to the default MMKV store. mainStorage is read for "SELECTED_SERVER"
     * in startV2Ray, and settingsStorage is read for "pref_mode" in connectV2ray.
     */
    private val mainStorage: MMKV? by lazy { MMKV.defaultMMKV() }

    private val settingsStorage: MMKV? by lazy { MMKV.defaultMMKV() }

    /**
     * Registered in onCreate for the activity action and unregistered in onDestroy. A null intent
     * or a missing key yields null or 0, and those fail the key-61 check, so only messages with
     * key 61 get past the two early returns.
     */
    private val activityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val key = intent?.getIntExtra("key", 0)
            if (key == 11 || key == 12 || key == 31 || key == 32 || key == 41) {
                return
            }
            if (key != 61) {
                return
            }
            try {
                Log.e("mMsgReceiver", "ConnectingActivity MSG_MEASURE_DELAY_SUCCESS : ${intent!!.getStringExtra("content")}")
                // The content string must parse as a Long. A null or non-numeric content throws
                // and is reported. For example "250" passes the check below and returns quietly,
                // while "-1" or "7000" reaches the dialog.
                realConfigPing = (intent.getStringExtra("content")!!).toLong()
                val myDelay = realConfigPing
                if (myDelay != -1L && myDelay < 6000) {
                    getString(R.string.connection_test_available, myDelay)
                    return
                }
                // While paused the dialog is skipped, so a slow result that arrives in the
                // background is dropped and not shown later.
                if (!isPaused)
                    showTryOtherServerDialog()
            } catch (e: Exception) {
                CrashReporter.report("ConnectingActivity", "mMsgReceiver", e, "")
            }
        }
    }

    /**
     * Posts a sticky high-priority notice that the connection limit was hit, with a tap that
     * reopens MainActivity. On Android O and later it first creates the channel, because
     * notifications posted there need one. On older versions the channel id is empty and
     * NotificationCompat does not use it.
     */
    private fun addConnectionLimitNotification() {
        try {
            val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelId = "GEM_CONNECT_CH_ID"
                    val chan = NotificationChannel(
                        channelId,
                        "GEM VPN Connect again", NotificationManager.IMPORTANCE_HIGH
                    )
                    chan.lightColor = Color.DKGRAY
                    chan.importance = NotificationManager.IMPORTANCE_HIGH
                    chan.lockscreenVisibility = NotificationCompat.VISIBILITY_PRIVATE
                    val service = getNotificationManager()
                    service?.createNotificationChannel(chan)
                    channelId
                } else {
                    ""
                }
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent instead of
            // creating a second one.
            val pendingIntent: PendingIntent =
                Intent(this, MainActivity::class.java).let { notificationIntent ->
                    PendingIntent.getActivity(
                        this, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
            val stopV2RayIntent = Intent("com.bitbox.v2ray.vpn.action.service").setPackage("com.bitbox.v2ray.vpn")
            stopV2RayIntent.putExtra("key", 4)
            PendingIntent.getBroadcast(
                this, notificationRequestCode,
                stopV2RayIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // setOnlyAlertOnce keeps a repost from sounding again. setAutoCancel together with
            // setOngoing means the notice cannot be swiped away but does go away when tapped.
            notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_vpn_notification)
                .setContentTitle(getString(R.string.notification_connection_limit_title))
                .setContentText(getString(R.string.notification_connection_limit_content))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setChannelId(channelId)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)

            // The fixed id 121 means repeated limit hits replace the same notification instead of
            // stacking new ones.
            getNotificationManager()?.notify(121, notificationBuilder!!.build())
        } catch (e: Exception) {
            CrashReporter.report(tag, "addNotification", e, "")
        }
    }

    /**
     * Reuses the exit dialog layout with its own texts and a warning icon. "Yes" opens the server
     * list so the user can pick another location, and "No" only dismisses. Errors are reported
     * under the name showExitDialog.
     */
    private fun showTryOtherServerDialog() {
        try {
            val dialog = Dialog(this)
            dialog.window?.setDimAmount(0.4f)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val binding = ExitDialogBinding.inflate(dialog.layoutInflater)

            binding.tvMessage.text = getString(R.string.try_other_server)
            binding.btnNo.text = getString(R.string.text_cancel_connecting_no_continue)
            binding.btnYes.text = getString(R.string.select_new_server)
            binding.btnNo.setOnClickListener {
                dialog.dismiss()
            }
            binding.ivWarning.visibility = View.VISIBLE
            binding.btnYes.setOnClickListener {
                dialog.dismiss()
                val intent = Intent(
                    this, ServerActivity::class.java
                )
                startActivity(intent)
            }

            // The frame is set to 90% of the screen width, for example 1080 px gives 972. The
            // layout params are written back after setContentView so that the new width takes
            // effect.
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            dialog.setContentView(binding.root)
            val params: ViewGroup.LayoutParams =
                binding.llDialogFrame.layoutParams
            params.width = width
            binding.llDialogFrame.layoutParams = params
            dialog.setCancelable(true)
            dialog.show()
        } catch (e: Exception) {
            CrashReporter.report(tag, "showExitDialog", e, "")
        }
    }

    /**
     * Each tick stores the elapsed seconds and shows them as HH:MM:SS. For example 3725 gives
     * 3725%86400/3600=1, 3725%3600/60=2 and 3725%60=5, shown as "01:02:05". Hours wrap after 24,
     * so 90000 shows as "01:00:00".
     */
    private val timerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                timerSeconds = intent.getIntExtra("com.bitbox.v2ray.vpn.timeExtra", 0)
                binding!!.tvTimer.text = String.format(
                    "%02d:%02d:%02d",
                    timerSeconds % 86400 / 3600, timerSeconds % 3600 / 60, timerSeconds % 60
                )

                // Falls back to 1800 seconds when no limit is configured
                val limit = if (ConfigKey.USER_CONNECTION_LIMIT.getInt() != 0)
                    ConfigKey.USER_CONNECTION_LIMIT.getInt()
                else 1800

                // The comparison is strictly greater, so with the default limit of 1800 the tick
                // carrying 1801 triggers the disconnect. The notice follows 1500 ms later, after
                // teardown has started.
                if (timerSeconds > limit) {
                    changeUiStateToDisconnected()
                    Handler(Looper.getMainLooper()).postDelayed({
                        addConnectionLimitNotification()
                    }, 1500)
                }
            } catch (e: Exception) {
                CrashReporter.report(tag, "onReceive", e, "updateTime BroadcastReceiver")
            }
        }
    }

    /**
     * Each text keeps what follows its marker character, trimmed and with all spaces removed. For
     * example a marker followed by " 1.2 KB/s" becomes "1.2KB/s". With no marker, indexOf gives
     * -1, so the whole text is kept. A missing extra throws at !! and is reported.
     */
    private val speedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                downloadSpeedText = intent.getStringExtra("downloadSpeedText")!!
                uploadSpeedText = intent.getStringExtra("uploadSpeedText")!!
                val downloadSpeed =
                    downloadSpeedText.substring(downloadSpeedText.indexOf("\u2193") + 1, downloadSpeedText.length)
                        .trim().replace(" ", "")
                val uploadSpeed =
                    uploadSpeedText.substring(uploadSpeedText.indexOf("\u2191") + 1, uploadSpeedText.length)
                        .trim().replace(" ", "")
                binding!!.speedLayout.tvUploadSpeed.text = uploadSpeed
                binding!!.speedLayout.tvDownloadSpeed.text = downloadSpeed
            } catch (e: Exception) {
                CrashReporter.report(tag, "onReceive", e, "updateSpeedPublish BroadcastReceiver")
            }
        }
    }

    /**
     * Zeroes the stored timer and marks the state disconnected before updating the UI.
     * changeUiStateToDisconnected calls disConnectV2ray, which writes the same two keys again and
     * stops the service.
     */
    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                ConfigKey.CONNECTION_TIMER.setInt(0)
                ConfigKey.CONNECTION_STATUS.setBoolean(true)
                changeUiStateToDisconnected()
            } catch (e: Exception) {
                CrashReporter.report(
                    tag,
                    "onReceive",
                    e,
                    "stopV2rayServiceAndDisconnect BroadcastReceiver"
                )
            }

        }
    }

    /**
     * Called once the tunnel reports it has started. It records the connected state first, then
     * picks how to show it. With ads off, the connected UI appears after 1000 ms. With ads on but
     * LOAD_ADS_BY_VPN off, it appears at once. With LOAD_ADS_BY_VPN on, the connect ad flow runs
     * only now, over the tunnel, and only if a network is up and the view model says the service
     * is running.
     */
    private val startReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                ConfigKey.CONNECTION_STATUS.setBoolean(false)
                if (ConfigKey.SHOW_ADMOB_ADS.getBoolean()) {
                    if (ConfigKey.LOAD_ADS_BY_VPN.getBoolean()) {
                        var isConnected = false
                        val connectivityManager =
                            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                        // A network counts as up only when it has a cellular, Wi-Fi or VPN
                        // transport. A null capabilities object throws at !! and is treated as
                        // offline.
                        val activeNetwork = connectivityManager.activeNetwork
                        if (activeNetwork != null) {
                            try {
                                val capabilities = connectivityManager
                                    .getNetworkCapabilities(activeNetwork)!!
                                isConnected =
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                            capabilities.hasTransport(
                                                NetworkCapabilities.TRANSPORT_WIFI
                                            ) || capabilities.hasTransport(
                                        NetworkCapabilities.TRANSPORT_VPN
                                    )
                            } catch (e: Exception) {
                                isConnected = false
                            }
                        }
                        // If the network is down or isRunning is not true, nothing is done here,
                        // so the screen stays in the connecting state.
                        if (isConnected && mainViewModel.isRunning.value == true) {
                            if (!isPaused) {
                                // When a connect ad unit is configured, ConnectingActivity takes
                                // over showing it and is given the server address as "Config".
                                // With no selection the extra is simply left out.
                                if (isInterstitialConnectAdAvailable() || isRewardInterstitialConnectAdAvailable()) {
                                    val intent1 = Intent(
                                        this@MainActivity, ConnectingActivity::class.java
                                    )
                                    selectedLocation?.let {
                                        intent1.putExtra(
                                            "Config",
                                            it.servers[selectedServerIndex].address
                                        )
                                    }
                                    startActivity(intent1)
                                } else {
                                    // No ad will be shown, so the flag tells
                                    // disconnectIfConnectingActivityHidden not to tear down the
                                    // connection for a missing ConnectingActivity.
                                    ConfigKey.IS_CONNECTING_ACTIVITY_NOT_SEEN.setBoolean(
                                        true
                                    )
                                    changeUiStateToConnected()
                                }
                            } else {
                                // In the background no ad can be shown, so the connection is
                                // dropped with the stop broadcast, which stopReceiver handles.
                                val stop = Intent("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter")
                                sendBroadcast(stop)
                            }
                        }
                    } else if (!ConfigKey.LOAD_ADS_BY_VPN.getBoolean()) {
                        // In this mode any connect ad already ran in changeUiStateToConnecting
                        // before the tunnel started, so the connected UI is shown without waiting.
                        changeUiStateToConnected()
                    }
                } else {
                    // With ads off, the 1000 ms delay lets the connecting animation play briefly
                    // before the connected view replaces it.
                    Handler(Looper.getMainLooper()).postDelayed({
                        changeUiStateToConnected()
                    }, 1000)
                }
            } catch (e: Exception) {
                CrashReporter.report(
                    tag,
                    "onReceive",
                    e,
                    "startV2rayServiceAndShowNotificationIntentFilter BroadcastReceiver"
                )
            }
        }
    }

    /**
     * Lets other components, such as a finished ad screen, switch this screen to the connected
     * view through an in-app broadcast.
     */
    private val changeUiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            changeUiStateToConnected()
        }
    }

    /**
     * Lets another screen ask this activity to start the tunnel, so the VPN permission prompt and
     * its result launcher stay here.
     */
    private val connectReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            connectV2ray()
        }
    }

    /**
     * Fired to check whether the connect flow still has ConnectingActivity in front. Any
     * exception, for example from the activity manager, is reported instead of crashing.
     */
    private val checkActivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                disconnectIfConnectingActivityHidden()
            } catch (e: Exception) {
                CrashReporter.report(tag, "onReceive", e, "stopV2rayServiceAndDisconnect BroadcastReceiver")
            }

        }
    }


    /**
     * Restarts the timer service, shows the connected visuals and stops the connecting animation.
     * When the stored state is connected, isRunning is not false and a location is chosen, it also
     * sends the service a key-6 message with empty content, limited to this app by setPackage.
     */
    fun changeUiStateToConnected() {
        try {
            // Stopping first and then starting keeps one timer service running, started from the
            // saved CONNECTION_TIMER count. A restored connection therefore resumes its elapsed
            // time instead of showing zero.
            resetTimer()
            startTimer()
            binding!!.tvTimer.visibility = View.VISIBLE
            binding!!.ivConnectionStatus.visibility = View.VISIBLE
            binding!!.ivConnecting.visibility = View.GONE
            binding!!.speedLayout.root.visibility = View.VISIBLE
            binding!!.tvConnectionStatus.text = getString(R.string.connected)
            binding!!.tvConnectionStatus.setTextColor(ContextCompat.getColor(this, R.color.green_text_color))
            val appLanguage = App.appLanguage
            if (appLanguage == "fa") {
                binding!!.ivConnectionStatus.setImageResource(R.drawable.ic_connected_fa)
            } else {
                binding!!.ivConnectionStatus.setImageResource(R.drawable.ic_connected)
            }
            // The isInitialized check covers broadcasts that arrive before onCreate loads the
            // animation, and hasStarted avoids resetting an animation that never ran.
            if (this::connectingAnimation.isInitialized && connectingAnimation.hasStarted()) {
                resetConnectingAnimation()
            }
            // mainViewModel.isRunning.value != false also lets through a null value, so the
            // message is sent before the view model has reported anything.
            if (!ConfigKey.CONNECTION_STATUS.getBoolean() && mainViewModel.isRunning.value != false
                && selectedLocation != null
            ) {
                try {
                    val intent = Intent().apply {
                        action = "com.bitbox.v2ray.vpn.action.service"
                        setPackage("com.bitbox.v2ray.vpn")
                        putExtra("key", 6)
                        putExtra("content", "" as Serializable)
                    }
                    sendBroadcast(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "changeUiStateToConnected", e, "")
        }
    }

    /**
     * Clears the chosen server and restores the default flag, then stops the service, zeroes the
     * timer and shows the disconnected visuals. Clearing the selection has its own try so that a
     * failed flag image load cannot skip the teardown that follows.
     */
    fun changeUiStateToDisconnected() {
        try {
            try {
                selectedLocation = null
                binding!!.tvCountryName.text = getString(R.string.txt_connect_to_server)
                binding!!.tvServerName.visibility = View.GONE
                binding!!.ivCountryFlag.load(getDrawable(R.drawable.ic_flag_default)) {
                    listener(onError = { _, result -> result.throwable.printStackTrace() })
                }
            } catch (e: Exception) {
                CrashReporter.report(tag, "changeUiStateToDisConnected", e, "clear selected server")
            }
            // disConnectV2ray marks CONNECTION_STATUS as disconnected before the UI changes, so a
            // tap that arrives right after this opens the connect path and not the disconnect
            // dialog.
            disConnectV2ray()
            resetTimer()
            resetConnectingAnimation()
            val appLanguage = App.appLanguage
            if (appLanguage == "fa") {
                binding!!.ivConnectionStatus.setImageResource(R.drawable.ic_disconnected_fa)
            } else {
                binding!!.ivConnectionStatus.setImageResource(R.drawable.ic_disconnected)
            }
            binding!!.tvConnectionStatus.text = getString(R.string.connection_not_connected)
            binding!!.tvConnectionStatus.setTextColor(getColor(R.color.colorPrimary))
            binding!!.tvTimer.visibility = View.GONE
            binding!!.ivConnectionStatus.visibility = View.VISIBLE
            binding!!.ivConnecting.visibility = View.GONE
            binding!!.speedLayout.root.visibility = View.GONE
        } catch (e: Exception) {
            CrashReporter.report(tag, "changeUiStateToDisConnected", e, "")
        }
    }

    /**
     * Reads the front task's top activity. If it is not ConnectingActivity, the connect flow
     * expected that screen to be showing, ads are on, and IS_CONNECTING_ACTIVITY_NOT_SEEN does not
     * excuse its absence, then the connection is stopped through stopReceiver. On recent Android
     * versions getRunningTasks returns only the caller's own tasks.
     */
    fun disconnectIfConnectingActivityHidden() {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val taskInfo = am.getRunningTasks(1)
        val isConnectingActivityVisible =   taskInfo.isNotEmpty() && taskInfo[0].topActivity?.className == ConnectingActivity::class.java.name

        if (!isConnectingActivityVisible && !ConfigKey.IS_CONNECTING_ACTIVITY_NOT_SEEN.getBoolean() && ConfigKey.SHOW_ADMOB_ADS.getBoolean()) {
            val stop =
                Intent("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter")
            sendBroadcast(stop)
        }
    }

    /**
     * Runs only when IS_GDPR_ACTIVE is set. It refreshes the consent state, and only when a form
     * is available does it go on to loadForm. Request failures are sent to analytics and the app
     * continues without a form.
     */
    fun checkGDPR() {
        try {
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

            consentInformation = UserMessagingPlatform.getConsentInformation(this)
            consentInformation!!.requestConsentInfoUpdate(
                this,
                params,
                {
                    // consentInformation was assigned just before the request, so the !! here
                    // relies on that order.
                    if (consentInformation!!.isConsentFormAvailable) {
                        loadForm()
                    }
                },
                {
                    val bundle = Bundle()
                    bundle.putString("label", "GDPR_ERROR")
                    bundle.putString("detail", it.message)
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("GDPR_ERROR1.1", bundle)
                }
            )
        } catch (e: Exception) {
            CrashReporter.report(tag, "checkGDPR", e, "")
        }
    }

    /**
     * Shows the consent form only while the status is REQUIRED. Once the user has consented and
     * the status reads OBTAINED, it logs the event and starts Firebase messaging. NOT_REQUIRED and
     * other statuses are only logged, and load errors go to the same analytics event as
     * checkGDPR's errors.
     */
    fun loadForm() {
        try {
            UserMessagingPlatform.loadConsentForm(this, { consentForm ->
                if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(this) {
                        if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                            val bundle = Bundle()
                            bundle.putString("label", "GDPR_REQUIRED")
                            bundle.putString("detail", "REQUIRED")
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("GDPR_REQUIRED1.1", bundle)
                            initFireBase()
                        }
                    }
                } else if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    val bundle = Bundle()
                    bundle.putString("label", "CHECK_GDPR_STATUS")
                    bundle.putString("detail", "NOT_REQUIRED")
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("CHECK_GDPR_STATUS1.1", bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putString("label", "CHECK_GDPR_STATUS")
                    bundle.putString("detail", "UNKNOWN")
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("CHECK_GDPR_STATUS1.1", bundle)
                }
            }) {
                val bundle = Bundle()
                bundle.putString("label", "GDPR_ERROR")
                bundle.putString("detail", it.message)
                FirebaseAnalytics.getInstance(App.appContext).logEvent("GDPR_ERROR1.1", bundle)
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "loadForm", e, "")
        }
    }

    /**
     * Shows the configured image banner when SHOW_PERSONAL_ADS is on and hides it otherwise. It is
     * called from initViews and again from onResume so that changed config takes effect. The
     * main-page native ad in onResume is skipped whenever this banner is on.
     */
    fun checkPersonalAds() {
        try {
            if (ConfigKey.SHOW_PERSONAL_ADS.getBoolean()) {
                binding!!.ivBannerPersonalAd.visibility = View.VISIBLE
                binding!!.ivBannerPersonalAd.load(ConfigKey.PERSONAL_ADS_BANNER.getString())
            } else {
                binding!!.ivBannerPersonalAd.visibility = View.GONE
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "checkPersonalAds", e, "")
        }

    }

    /**
     * Checks in order for test-keys build tags, a known superuser package file and a successful
     * start of the su check command, stopping at the first match. The result is then combined with
     * RootChecker.isRooted. On any positive result the activity finishes, a warning toast is shown
     * and build fields are logged to analytics. finish() only schedules the close, so onCreate
     * keeps running after this returns.
     */
    fun checkValidDevice() {
        var isRootedDevice = false
        val buildTags = Build.TAGS
        // Build.TAGS can be null on some builds, hence the null check before contains.
        if (buildTags != null && buildTags.contains("test-keys")) {
            isRootedDevice = true
        } else {
            var superuserApkExists = false
            try {
                superuserApkExists = File("/system/app/Superuser.apk").exists()
            } catch (e: Exception) {
            }
            if (superuserApkExists) {
                isRootedDevice = true
            } else {
                // A successfully started "su" check counts as root access
                var response: ArrayList<String>? = null
                val process = try {
                    Runtime.getRuntime().exec(RootUtils.ShellCommand.check_su_binary.command)
                } catch (e: Exception) {
                    null
                }
                // Reads every output line until end of stream, then destroys the process so that
                // it does not linger. Read errors are printed and the lines collected so far are
                // kept.
                if (process != null) {
                    val lines = ArrayList<String>()
                    BufferedWriter(OutputStreamWriter(process.outputStream))
                    val reader = BufferedReader(InputStreamReader(process.inputStream))
                    try {
                        while (true) {
                            val line = reader.readLine() ?: break
                            Log.d("vb.c", "--> Line received: $line")
                            lines.add(line)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    process.destroy()
                    Log.d("vb.c", "--> Full response was: $lines")
                    response = lines
                }
                if (response != null) {
                    isRootedDevice = true
                }
            }
        }
        // Both the local checks and RootChecker must be negative for the device to pass.
        if (!isRootedDevice && !RootChecker.isRooted) {
            return
        }
        finish()
        Toast.makeText(
            applicationContext,
            getString(R.string.toast_root_device_warning),
            Toast.LENGTH_LONG
        ).show()
        try {
            // One string built from the device's Build fields is sent as the "detail" parameter of
            // the RootDevice analytics event.
            val detail = "DeviceInfo: " + Build.MANUFACTURER + " - " + Build.DEVICE + " - " + Build.MODEL + " - " +
                    Build.BOARD + " - " + Build.BOOTLOADER + " - " + Build.BRAND + " - " +
                    Build.HARDWARE + " - " + Build.HOST + " - " + Build.DISPLAY + " - " +
                    Build.PRODUCT + " - "  + " - " + Build.ID + " - " +
                    Build.TAGS + " - " + Build.TYPE
            val bundle = Bundle()
            bundle.putString("label", "checkValidDevice")
            bundle.putString("detail", detail)
            FirebaseAnalytics.getInstance(App.appContext).logEvent("RootDevice", bundle)
        } catch (e: Exception) {
            CrashReporter.report(tag, "checkValidDevice", e, "sendLogEvent")
        }
    }

    /**
     * Reads "pref_mode" from settings, with "VPN" as the default. In VPN mode VpnService.prepare
     * returns null when permission is already granted, so the tunnel starts at once. Otherwise the
     * system consent screen is launched and startV2Ray runs from its result. Any other mode needs
     * no VPN permission and starts directly.
     */
    fun connectV2ray() {
        try {
            val mode = settingsStorage?.decodeString("pref_mode") ?: "VPN"
            if (mode == "VPN") {
                val intent = VpnService.prepare(this)
                if (intent == null) {
                    startV2Ray()
                } else {
                    vpnPermissionLauncher.launch(intent)
                }
            } else {
                startV2Ray()
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "connectV2ray", e, "")
        }
    }

    /**
     * Registered as a field so registration happens before the activity reaches STARTED, which the
     * Activity Result API requires. On RESULT_OK the tunnel starts after 1000 ms. On a refusal
     * nothing runs, so the screen stays in the connecting state.
     */
    private val vpnPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            Handler(Looper.getMainLooper()).postDelayed({
                startV2Ray()
            }, 1000)
        }
    }

    /**
     * Permission result for POST_NOTIFICATIONS is ignored. Notifications simply do not show if the
     * user refuses.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
    }

    /**
     * Writes the disconnected state and a zero timer before asking Utils to stop the service, so
     * readers of ConfigKey see the new state even if the stop call throws.
     */
    fun disConnectV2ray() {
        try {
            ConfigKey.CONNECTION_TIMER.setInt(0)
            ConfigKey.CONNECTION_STATUS.setBoolean(true)
            Utils.stopVService(this)
        } catch (e: Exception) {
            CrashReporter.report(tag, "disConnectV2ray", e, "")
        }
    }

    /**
     * Both getters return lateinit fields, so calling them before the first showDisconnectDialog
     * throws UninitializedPropertyAccessException.
     */
    fun getDisconnectDialog(): Dialog = showDisconnectDialog

    fun getDisconnectDialogBinding(): DisconnectDialogBinding = rDisconnectDialogBinding

    /** Changing the server drops the current connection first. */
    fun onServerChangeConfirmed() = changeUiStateToDisconnected()

    /** Leaves the home screen tidy before the task goes to the background. */
    fun onExit() { binding?.drawerLayout?.closeDrawers() }

    /**
     * Creates the NotificationManager on first use and returns the cached one afterwards.
     */
    fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null)
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        return notificationManager
    }

    /**
     * Called from onCreate when a network is up, and from loadForm once consent is obtained.
     */
    private fun initFireBase() {
        try {
            FirebaseAnalytics.getInstance(this)
            // Stores the token and sends it to the backend.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(ActivityResultHandler(this))
        } catch (e: Exception) {
            CrashReporter.report(
                tag,
                "initFireBase",
                e,
                "FirebaseMessaging.getInstance()"
            )
        }
    }

    /**
     * Sets up the home visuals and click handlers. The connect button and the status icon share
     * one three-way rule: no location opens the server list, CONNECTION_STATUS true (disconnected)
     * starts connecting, and otherwise the disconnect dialog opens. Both drawer buttons toggle the
     * end-side drawer.
     */
    private fun initViews() {
        try {
            binding!!.ivHomeBanner.setImageResource(R.drawable.ic_home_banner_bitbox)
            checkPersonalAds()
            initViewsBasedOnSelectedLanguage()
            binding!!.tvVersion.text = resources.getString(R.string.txt_version) + " 1.1"
            binding!!.drawerHeader.ivClose.visibility = View.VISIBLE
            binding!!.drawerHeader.ivBack.visibility = View.GONE
            binding!!.ivCountryFlag.load(R.drawable.ic_flag_default) {
                try {
                    listener(onError = { _, result -> result.throwable.printStackTrace() })
                } catch (e: Exception) {
                    CrashReporter.report(
                        tag,
                        "initViews",
                        e,
                        "ivCountryFlag.load"
                    )
                }
            }
            // The drawer is locked closed in onCreate, so these programmatic openDrawer calls are
            // the way to open it.
            binding!!.ivMenu.setOnClickListener {
                if (binding!!.drawerLayout.isDrawerVisible(GravityCompat.END)) {
                    binding!!.drawerLayout.closeDrawers()
                } else binding!!.drawerLayout.openDrawer(GravityCompat.END)
            }
            binding!!.menuLayout.setOnClickListener {
                if (binding!!.drawerLayout.isDrawerVisible(GravityCompat.END)) {
                    binding!!.drawerLayout.closeDrawers()
                } else binding!!.drawerLayout.openDrawer(GravityCompat.END)
            }
            binding!!.connectionLayout.setOnClickListener {
                if (selectedLocation == null) {
                    startActivity(Intent(this, ServerActivity::class.java))
                } else if (ConfigKey.CONNECTION_STATUS.getBoolean()) {
                    changeUiStateToConnecting()
                } else {
                    showDisconnectDialog()
                }
            }
            binding!!.locationLayout.setOnClickListener {
                startActivity(Intent(this, ServerActivity::class.java))
            }
            binding!!.ivConnectionStatus.setOnClickListener {
                if (selectedLocation == null) {
                    startActivity(Intent(this, ServerActivity::class.java))
                } else if (ConfigKey.CONNECTION_STATUS.getBoolean()) {
                    changeUiStateToConnecting()
                } else {
                    showDisconnectDialog()
                }
            }
            // An empty listener keeps taps on the animated connecting icon from reaching the views
            // behind it, so no second connect can start while one is running.
            binding!!.ivConnecting.setOnClickListener {}
            binding!!.ivBannerPersonalAd.setOnClickListener {
                // Opens PERSONAL_ADS_LINK in a browser. A missing or malformed link throws from
                // startActivity, and that exception is not caught here.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ConfigKey.PERSONAL_ADS_LINK.getString())))
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "initViews", e, "")
        }
    }

    /**
     * For App.appLanguage "fa" it uses the _fa and _rtl drawables, for any other language the
     * default ones. The status icon starts as the disconnected image either way.
     */
    private fun initViewsBasedOnSelectedLanguage() {
        try {
            val appLanguage = App.appLanguage
            if (appLanguage == "fa") {
                binding!!.drawerMenu.setBackgroundResource(R.drawable.bg_drawer_menu_shape_rtl)
                binding!!.ivConnecting.setImageResource(R.drawable.ic_connecting_fa)
                binding!!.ivConnectionStatus.setImageResource(R.drawable.ic_disconnected_fa)
                binding!!.ivMenuBackground.setBackgroundResource(R.drawable.ic_menu_background_rtl)
            } else {
                binding!!.ivConnecting.setImageResource(R.drawable.ic_connecting)
                binding!!.drawerMenu.setBackgroundResource(R.drawable.bg_drawer_menu_shape)
                binding!!.ivMenuBackground.setBackgroundResource(R.drawable.ic_menu_background)
                binding!!.ivConnectionStatus.setImageResource(R.drawable.ic_disconnected)
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "initViewsBasedOnSelectedLanguage", e, "")
        }
    }

    /**
     * A connect interstitial counts as available only when its active flag is on and its unit id
     * is neither null nor empty.
     */
    fun isInterstitialConnectAdAvailable(): Boolean {
        return ConfigKey.INT_CON_ACTIVE.getBoolean()
                && ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT.getString().isNullOrEmpty().not()
    }

    /**
     * Same test as isInterstitialConnectAdAvailable, for the rewarded interstitial flag and unit.
     */
    fun isRewardInterstitialConnectAdAvailable(): Boolean {
        return ConfigKey.REW_INT_CON_ACTIVE.getBoolean()
                && ConfigKey.REWARD_INTERSTITIAL_CONNECT_AD_UNIT.getString().isNullOrEmpty().not()
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
    }

    /**
     * Runs before onCreate. It sets the JVM default Locale from App.appLanguage and swaps in a
     * context built from a configuration carrying that locale, so the getString calls in this
     * activity use that language. If the base or its configuration is missing, the original
     * context is used.
     */
    override fun attachBaseContext(newBase: Context?) {
        var context = newBase
        val locale = Locale(App.appLanguage)
        Locale.setDefault(locale)
        val config: Configuration? = newBase?.resources?.configuration
        if (config != null) {
            config.setLocale(locale)
            val localizedContext: Context? = newBase!!.createConfigurationContext(config)
            if (localizedContext != null) {
                context = localizedContext
            }
        }
        super.attachBaseContext(context)
    }

    /**
     * Loads the disconnect interstitial while the dialog shows a progress bar. Both success and
     * failure enable the Disconnect button, so the user is never stuck. Once shown, dismissing the
     * ad or failing to show it stops the timer service and disconnects. The unit id is asserted
     * non-null because showDisconnectDialog checks it first.
     */
    private fun loadInterstitialDisconnectAd() {
        val adRequest = AdManagerAdRequest.Builder().build()

        InterstitialAd.load(this,
            ConfigKey.INTERSTITIAL_DISCONNECT_AD_UNIT.getString()!!,
            adRequest,
            object : InterstitialAdLoadCallback() {
                // Clearing interstitialAd on failure lets whatever reads it fall back to
                // disconnecting without an ad.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val bundle = Bundle()
                    bundle.putString("label", "InterstitialDisconnect")
                    bundle.putString(
                        "detail",
                        "ByVPN - Error:domain: ${adError.domain}, code: ${adError.code}, " +
                                "message: ${adError.message}"
                    )
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdFailedToLoad1.1", bundle)
                    interstitialAd = null
                    rDisconnectDialogBinding.btnDisconnect.setTextColor(Color.WHITE)
                    rDisconnectDialogBinding.btnDisconnect.setBackgroundResource(R.drawable.btn_dis_connect_background)
                    rDisconnectDialogBinding.btnDisconnect.isEnabled = true
                    rDisconnectDialogBinding.btnDisconnect.isClickable = true
                    rDisconnectDialogBinding.progressBar.visibility = View.GONE
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    val bundle = Bundle()
                    bundle.putString("label", "InterstitialDisconnect")
                    bundle.putString("detail", "ByVPN")
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisAdLoaded1.1", bundle)
                    interstitialAd = ad
                    // Closing the ad and failing to show it both end in the same
                    // stop-timer-then-disconnect sequence, so the disconnect happens either way.
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            val bundle = Bundle()
                            bundle.putString("label", "InterstitialDisconnect")
                            bundle.putString("detail", "ByVPN")
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDismiss1.1", bundle)
                            stopService(Intent(applicationContext, ConnectionTimerService::class.java))
                            changeUiStateToDisconnected()
                        }

                        override fun onAdFailedToShowFullScreenContent(error: AdError) {
                            val bundle = Bundle()
                            bundle.putString("label", "InterstitialDisconnect")
                            bundle.putString("detail",
                                "ByVPN" + " - Error:domain: ${error.domain}, code: ${error.code}, " +
                                        "message: ${error.message}"
                            )
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisFailedToShow1.1", bundle)
                            interstitialAd = null
                            stopService(Intent(applicationContext, ConnectionTimerService::class.java))
                            changeUiStateToDisconnected()
                        }

                        override fun onAdShowedFullScreenContent() {
                            val bundle = Bundle()
                            bundle.putString("label", "InterstitialDisconnect")
                            bundle.putString("detail", "ByVPN")
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisShowed1.1", bundle)
                        }
                    }
                    rDisconnectDialogBinding.btnDisconnect.setTextColor(Color.WHITE)
                    rDisconnectDialogBinding.btnDisconnect.setBackgroundResource(R.drawable.btn_dis_connect_background)
                    rDisconnectDialogBinding.btnDisconnect.isEnabled = true
                    rDisconnectDialogBinding.btnDisconnect.isClickable = true
                    rDisconnectDialogBinding.progressBar.visibility = View.GONE
                }
            })

        // The request event is logged right after load is called and before any callback, so it
        // counts requests and not results.
        val bundle = Bundle()
        bundle.putString("label", "InterstitialDisconnect")
        bundle.putString("detail", "ByVPN")
        FirebaseAnalytics.getInstance(App.appContext).logEvent("IntDisReqload1.1", bundle)
    }

    /**
     * Mirrors loadInterstitialDisconnectAd for the rewarded interstitial. showDisconnectDialog
     * prefers this one when both disconnect ad types are active.
     */
    private fun loadRewardedInterstitialDisconnectAd() {
        val adRequest = AdManagerAdRequest.Builder().build()

        RewardedInterstitialAd.load(this,
            ConfigKey.REWARD_INTERSTITIAL_DIS_CONNECT_AD_UNIT.getString()!!,
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val bundle = Bundle()
                    bundle.putString("label", "RewardedInterstitialDisconnect")
                    bundle.putString("detail",
                        "ByVPN" + " - Error: domain: ${adError.domain}, code: ${adError.code}, " +
                                "message: ${adError.message}"
                    )
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdFailedToLoad1.1", bundle)
                    rewardedInterstitialAd = null
                    rDisconnectDialogBinding.btnDisconnect.setTextColor(Color.WHITE)
                    rDisconnectDialogBinding.btnDisconnect.setBackgroundResource(R.drawable.btn_dis_connect_background)
                    rDisconnectDialogBinding.btnDisconnect.isEnabled = true
                    rDisconnectDialogBinding.btnDisconnect.isClickable = true
                    rDisconnectDialogBinding.progressBar.visibility = View.GONE
                }

                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    val bundle = Bundle()
                    bundle.putString("label", "RewardedInterstitialDisconnect")
                    bundle.putString("detail", "ByVPN")
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisAdLoaded1.1", bundle)
                    rewardedInterstitialAd = ad
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            val bundle = Bundle()
                            bundle.putString("label", "RewardedInterstitialDisconnect")
                            bundle.putString("detail", "ByVPN")
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDismiss1.1", bundle)
                            stopService(Intent(applicationContext, ConnectionTimerService::class.java))
                            changeUiStateToDisconnected()
                        }

                        override fun onAdFailedToShowFullScreenContent(error: AdError) {
                            val bundle = Bundle()
                            bundle.putString("label", "RewardedInterstitialDisconnect")
                            bundle.putString("detail",
                                "ByVPN - Error: domain: ${error.domain}, code: ${error.code}, " +
                                        "message: ${error.message}"
                            )
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisFailedToShow1.1", bundle)
                            rewardedInterstitialAd = null
                            stopService(Intent(applicationContext, ConnectionTimerService::class.java))
                            changeUiStateToDisconnected()
                        }

                        override fun onAdShowedFullScreenContent() {
                            val bundle = Bundle()
                            bundle.putString("label", "RewardedInterstitialDisconnect")
                            bundle.putString("detail", "ByVPN")
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisShowed1.1", bundle)
                        }
                    }
                    rDisconnectDialogBinding.btnDisconnect.setTextColor(Color.WHITE)
                    rDisconnectDialogBinding.btnDisconnect.setBackgroundResource(R.drawable.btn_dis_connect_background)
                    rDisconnectDialogBinding.btnDisconnect.isEnabled = true
                    rDisconnectDialogBinding.btnDisconnect.isClickable = true
                    rDisconnectDialogBinding.progressBar.visibility = View.GONE
                }
            })

        val bundle = Bundle()
        bundle.putString("label", "RewardedInterstitialDisconnect")
        bundle.putString("detail", "ByVPN")
        FirebaseAnalytics.getInstance(App.appContext).logEvent("RewIntDisReqload1.1", bundle)
    }

    /**
     * Registers each asset view with the NativeAdView, then fills it. Missing optional assets
     * become INVISIBLE so the layout keeps its space, except the icon, which becomes GONE.
     * setNativeAd is called once every asset view is assigned and filled. Any exception, such as a
     * missing view in the layout, is reported and leaves the ad partly filled.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdLayoutBinding) {
        try {
            val nativeAdView = adView.root
            nativeAdView.mediaView = adView.adMedia
            nativeAdView.headlineView = adView.adHeadline
            nativeAdView.bodyView = adView.adBody
            nativeAdView.callToActionView = adView.adCallToAction
            nativeAdView.iconView = adView.adAppIcon
            nativeAdView.priceView = adView.adPrice
            nativeAdView.starRatingView = adView.adStars
            nativeAdView.storeView = adView.adStore
            nativeAdView.advertiserView = adView.adAdvertiser

            adView.adHeadline.text = nativeAd.headline
            nativeAd.mediaContent?.let { adView.adMedia.mediaContent = it }

            if (nativeAd.body == null) {
                adView.adBody.visibility = View.INVISIBLE
            } else {
                adView.adBody.visibility = View.VISIBLE
                adView.adBody.text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adView.adCallToAction.visibility = View.INVISIBLE
            } else {
                adView.adCallToAction.visibility = View.VISIBLE
                adView.adCallToAction.text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adView.adAppIcon.visibility = View.GONE
            } else {
                adView.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
                adView.adAppIcon.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                adView.adPrice.visibility = View.INVISIBLE
            } else {
                adView.adPrice.visibility = View.VISIBLE
                adView.adPrice.text = nativeAd.price
            }

            if (nativeAd.store == null) {
                adView.adStore.visibility = View.INVISIBLE
            } else {
                adView.adStore.visibility = View.VISIBLE
                adView.adStore.text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                adView.adStars.visibility = View.INVISIBLE
            } else {
                adView.adStars.rating = nativeAd.starRating!!.toFloat()
                adView.adStars.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) {
                adView.adAdvertiser.visibility = View.INVISIBLE
            } else {
                adView.adAdvertiser.text = nativeAd.advertiser
                adView.adAdvertiser.visibility = View.VISIBLE
            }

            nativeAdView.setNativeAd(nativeAd)

            // Video callbacks are attached only when the media has video. onVideoEnd only writes a
            // log line.
            val vc = nativeAd.mediaContent?.videoController
            if (vc != null && nativeAd.mediaContent!!.hasVideoContent()) {
                vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        Log.e("ADSLOG", "MainActivity: onVideoEnd: ")
                        super.onVideoEnd()
                    }
                }
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "populateNativeAdView", e, "")
        }
    }

    /**
     * Requests the native ad shown inside the disconnect dialog, with video starting muted. On
     * arrival the ad view is appended to the current dialog binding's frame. While the activity is
     * alive the new ad replaces and destroys the previous one. Failures, clicks and impressions go
     * to analytics only and do not change the Disconnect button.
     */
    private fun loadNativeBannerAd() {
        val id = ConfigKey.BANNER_NATIVE_AD_UNIT_1.getString()!!
        val builder = AdLoader.Builder(this, id).apply {
            forNativeAd {
                if (isDestroyed.not()) {
                    disconnectDialogNativeAd?.destroy()
                    disconnectDialogNativeAd = it
                }
                val adBinding = NativeAdLayoutBinding.inflate(layoutInflater)
                populateNativeAdView(it, adBinding)
                rDisconnectDialogBinding.llDialogFrame.addView(adBinding.root)
            }

            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            val nativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            withNativeAdOptions(nativeAdOptions)

            withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val bundle = Bundle()
                    bundle.putString("label", "NativeBanner")
                    bundle.putString("detail",
                        "Error:domain: ${adError.domain}, code: ${adError.code}, " +
                                "message: ${adError.message}"
                    )
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogFailedToLoad1.1", bundle)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    val bundle = Bundle()
                    bundle.putString("label", "NativeBanner")
                    bundle.putString("detail", "")
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdClicked1.1", bundle)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    val bundle = Bundle()
                    bundle.putString("label", "NativeBanner")
                    bundle.putString("detail", "")
                    FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdImpression1.1", bundle)
                }
            })
        }.build()

        builder.loadAd(AdManagerAdRequest.Builder().build())

        val bundle = Bundle()
        bundle.putString("label", "NativeBanner")
        bundle.putString("detail", "")
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogReqloadAd1.1", bundle)
    }

    /**
     * Registers the in-app receivers as not exported, so only this app's own broadcasts reach
     * them. The network receiver listens for the system connectivity action through the plain API.
     * All eight registered here, plus activityReceiver from onCreate, are unregistered in
     * onDestroy.
     */
    private fun registerReceivers() {
        ContextCompat.registerReceiver(
            this,
            timerReceiver,
            IntentFilter("com.bitbox.v2ray.vpn.timerUpdated"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            speedReceiver,
            IntentFilter("bitboxvpnPublishDownloadUploadSpeedIntentFilter"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            stopReceiver,
            IntentFilter("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            startReceiver,
            IntentFilter("bitboxvpnStartV2rayServiceAndShowNotificationIntentFilter"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        ContextCompat.registerReceiver(
            this,
            changeUiReceiver,
            IntentFilter("bitboxvpnchangeUiStateToConnectedBroadCastIntentFilter"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            connectReceiver,
            IntentFilter("bitboxvpnconnectV2rayBroadCastIntentFilter"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            checkActivityReceiver,
            IntentFilter("bitboxvpncheckConnectActivitySeenIntentFilter"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Stops the timer service and shows 00:00:00. Stopping has its own try so that a failure there
     * still lets the display reset.
     */
    private fun resetTimer() {
        try {
            try {
                stopService(timerServiceIntent)
            } catch (e: Exception) {
                CrashReporter.report(tag, "stopTimer", e, "")
            }
            timerSeconds = 0
            binding!!.tvTimer.text = String.format(
                "%02d:%02d:%02d",
                timerSeconds % 86400 / 3600, timerSeconds % 3600 / 60, timerSeconds % 60
            )
        } catch (e: Exception) {
            CrashReporter.report(tag, "resetTimer", e, "")
        }
    }

    /**
     * Clears IS_CONNECTING_ACTIVITY_NOT_SEEN and shows the animated connecting state, then picks a
     * path. With ads off, or with ads loaded over the tunnel, it connects at once and any ad comes
     * later in startReceiver. With ads loaded before the tunnel and a connect ad configured,
     * ConnectingActivity is opened with the server address instead. With no connect ad, the flag
     * is set so the hidden-screen check will not stop the connection, and it connects.
     */
    fun changeUiStateToConnecting() {
        try {
            ConfigKey.IS_CONNECTING_ACTIVITY_NOT_SEEN.setBoolean(false)
            binding!!.ivConnectionStatus.visibility = View.GONE
            binding!!.ivConnecting.visibility = View.VISIBLE
            binding!!.speedLayout.root.visibility = View.GONE
            binding!!.ivConnecting.startAnimation(connectingAnimation)
            binding!!.tvConnectionStatus.text = getString(R.string.connecting)
            binding!!.tvConnectionStatus.setTextColor(ContextCompat.getColor(this, R.color.red_text_color))
            binding!!.tvTimer.visibility = View.GONE
            if (ConfigKey.SHOW_ADMOB_ADS.getBoolean()) {
                if (ConfigKey.LOAD_ADS_BY_VPN.getBoolean()) {
                    connectV2ray()
                } else {
                    if (isRewardInterstitialConnectAdAvailable() || isInterstitialConnectAdAvailable()) {
                        val intent = Intent(
                            this , ConnectingActivity::class.java
                        )
                        // selectedLocation!! relies on both callers checking for null before
                        // calling this method. A bad server index throws and is reported.
                        intent.putExtra(
                            "Config", selectedLocation!!.servers[selectedServerIndex].address
                        )
                        startActivity(intent)
                    } else {
                        ConfigKey.IS_CONNECTING_ACTIVITY_NOT_SEEN.setBoolean(true)
                        connectV2ray()
                    }
                }
            } else {
                connectV2ray()
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "changeUiStateToConnecting", e, "")
        }
    }

    /**
     * Sets up the drawer list and its tap handling. Tapped items open their target first, and the
     * drawer closes 200 ms later. Policy and About links come from ConfigKey, with a built-in
     * address used when they are null or empty.
     */
    private fun setupMenuRecyclerview() {
        try {
            binding!!.rvMenu.layoutManager = LinearLayoutManager(this)
            binding!!.rvMenu.setHasFixedSize(true)
            binding!!.rvMenu.addOnItemTouchListener(RecyclerItemClickListener(this, object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Positions follow the order of the list built in setupMenu. Position 0 only
                    // closes the drawer, as do positions outside 1 to 5.
                    when (position) {
                        1 -> startActivity(Intent(this@MainActivity, ServerActivity::class.java))
                        2 -> {
                            try {
                                val policyLink =
                                    if (
                                        ConfigKey.POLICY_LINK.getString().isNullOrEmpty()
                                    ) "http://vpnapp.example/privacy.html"
                                    else ConfigKey.POLICY_LINK.getString()!!
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(policyLink)
                                startActivity(intent)
                            } catch (e: Exception) {
                                CrashReporter.report(tag, "setupMenuRecyclerview", e, "policyLink")
                            }
                        }
                        3 -> shareAppLink()
                        4 -> {
                            try {
                                val aboutLink =
                                    if (
                                        ConfigKey.ABOUT_LINK.getString().isNullOrEmpty()
                                    ) "http://vpnapp.example/privacy.html"
                                    else ConfigKey.ABOUT_LINK.getString()!!
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(aboutLink)
                                startActivity(intent)
                            } catch (e: Exception) {
                                CrashReporter.report(tag, "setupMenuRecyclerview", e, "aboutLink")
                            }
                        }
                        5 -> startActivity(Intent(this@MainActivity, SettingActivity::class.java))
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding!!.drawerLayout.closeDrawers()
                    }, 200)
                }
            }))
            // setupMenu fills the adapter after the touch listener is attached. The position
            // numbers in onItemClick depend on its item order.
            setupMenu()
            binding!!.drawerHeader.ivClose.setOnClickListener {
                if (binding!!.drawerLayout.isDrawerVisible(GravityCompat.END)) {
                    binding!!.drawerLayout.closeDrawers()
                }
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "setupMenuRecyclerview", e, "")
        }
    }

    /**
     * Subscribes to two event-bus streams. A ServerDataEvent ignores its payload and reloads the
     * chosen location from SELECTED_LOCATION and the index from SELECTED_LOCATION_SERVER_INDEX. A
     * StopProxyServiceEvent disconnects. An exception inside either handler ends that subscription
     * and is sent to the global RxJava error handler through ON_ERROR_MISSING.
     */
    private fun subscribeBus() {
        try {
            val passServerData = RxBus.listen(ServerDataEvent::class.java)
            val passServerDataObserver = LambdaObserver<ServerDataEvent>({
                // Gson returns null for a null or empty stored string, so location.name would
                // throw and end this subscription.
                val location = Gson().fromJson(ConfigKey.SELECTED_LOCATION.getString(), LocationModel::class.java)
                selectedLocation = location
                selectedServerIndex = ConfigKey.SELECTED_LOCATION_SERVER_INDEX.getInt()
                binding!!.tvCountryName.text = location.name
                binding!!.ivCountryFlag.load(location.flagUrl)
                binding!!.tvServerName.visibility = View.VISIBLE
                binding!!.tvServerName.text = location.servers[selectedServerIndex].name
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            passServerData.subscribe(passServerDataObserver)
            passServerDataDisposable = passServerDataObserver
            val stopProxyService = RxBus.listen(StopProxyServiceEvent::class.java)
            val stopProxyServiceObserver = LambdaObserver<StopProxyServiceEvent>({
                changeUiStateToDisconnected()
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            stopProxyService.subscribe(stopProxyServiceObserver)
            stopProxyServiceDisposable = stopProxyServiceObserver
        } catch (e: Exception) {
            CrashReporter.report(tag, "subscribeBus", e, "")
        }
    }

    /**
     * Starts with isRunning false, so startReceiver will not launch the ad flow until the service
     * reports it is running. Also sends the service a key-1 message limited to this app's package,
     * and shows the update dialog each time serverUpdates emits a config.
     */
    private fun initViewModel() {
        mainViewModel.isRunning.value = false
        // This receiver is registered on the application context, not on the activity, until
        // onDestroy.
        ContextCompat.registerReceiver(
            mainViewModel.getApplication<App>(),
            mainViewModel.mMsgReceiver, IntentFilter("com.bitbox.v2ray.vpn.action.activity"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        val context: Context = mainViewModel.getApplication<App>()
        try {
            val intent = Intent()
            intent.action = "com.bitbox.v2ray.vpn.action.service"
            intent.setPackage("com.bitbox.v2ray.vpn")
            intent.putExtra("key", 1)
            intent.putExtra("content", "" as Serializable)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mainViewModel.serverUpdates.observe(this) { showUpdateDialog(it) }
    }

    /**
     * Shares the configured GOOGLE_PLAY_LINK, or a built-in store link when that key is empty, as
     * plain text through the system chooser. Errors are reported under setupMenuRecyclerview.
     */
    private fun shareAppLink() {
        try {
            var googlePlayLink = "https://play.google.com/store/apps/details?id=com.bitbox.v2ray.vpn"
            if (!ConfigKey.GOOGLE_PLAY_LINK.getString().isNullOrEmpty()) {
                googlePlayLink = ConfigKey.GOOGLE_PLAY_LINK.getString()!!
            }
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, "Let me recommend you this application\n$googlePlayLink")
            intent.type = "text/plain"
            startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            CrashReporter.report(tag, "setupMenuRecyclerview", e, "googlePlayLink")
        }
    }

    /**
     * Builds the six drawer items. Their order sets the positions handled in onItemClick (0 home,
     * 1 servers, 2 policy, 3 share, 4 about, 5 settings), so reordering here needs the same change
     * there.
     */
    private fun setupMenu() {
        val menu = arrayListOf(
            MenuItem(R.drawable.ic_home, resources.getString(R.string.menu_home)),
            MenuItem(R.drawable.ic_servers, resources.getString(R.string.menu_servers)),
            MenuItem(R.drawable.ic_privacy, resources.getString(R.string.menu_privacy_policy)),
            MenuItem(R.drawable.ic_share, resources.getString(R.string.menu_share_to_friends)),
            MenuItem(R.drawable.ic_about, resources.getString(R.string.menu_about_us)),
            MenuItem(R.drawable.ic_settings, resources.getString(R.string.menu_settings))
        )
        adapter = MenuAdapter(menu)
        binding!!.rvMenu.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds a new non-cancelable disconnect dialog with the progress bar showing. With ads off,
     * or ads loaded before the tunnel, Disconnect is enabled at once. Otherwise a rewarded or
     * plain interstitial load enables it when it finishes. The native banner is requested
     * separately when its flags allow. If DIS_CONNECT_DELAY is above 0, the button is made visible
     * that many seconds later.
     */
    private fun showDisconnectDialog() {
        try {
            showDisconnectDialog = Dialog(this)
            showDisconnectDialog.window?.setDimAmount(0.4f)
            showDisconnectDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            rDisconnectDialogBinding = DisconnectDialogBinding.inflate(showDisconnectDialog.layoutInflater)
            rDisconnectDialogBinding.progressBar.visibility = View.VISIBLE
            rDisconnectDialogBinding.btnCancel.setOnClickListener {
                this@MainActivity.showDisconnectDialog.dismiss()
            }

            rDisconnectDialogBinding.btnDisconnect.setOnClickListener {
                HomeClickListener(this@MainActivity, 2).onClick(it)
            }

            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            showDisconnectDialog.setContentView(rDisconnectDialogBinding.root)
            val params: ViewGroup.LayoutParams = rDisconnectDialogBinding.llDialogFrame.layoutParams
            params.width = width
            rDisconnectDialogBinding.llDialogFrame.layoutParams = params

            try {
                if (ConfigKey.SHOW_ADMOB_ADS.getBoolean()) {
                    // The dialog banner needs its active flag, a non-empty unit, ads loaded over
                    // the tunnel, and either a non-Iranian user or BANNER_NATIVE1_IN_IRAN on.
                    if (ConfigKey.BANNER_NATIVE_ACTIVE_1.getBoolean()
                        && ConfigKey.BANNER_NATIVE_AD_UNIT_1.getString()
                            .isNullOrEmpty().not()
                        && ConfigKey.LOAD_ADS_BY_VPN.getBoolean()
                        && (!ConfigKey.IS_IRANIAN_USER.getBoolean() || ConfigKey.BANNER_NATIVE1_IN_IRAN.getBoolean())
                    )
                        loadNativeBannerAd()

                    if (!ConfigKey.LOAD_ADS_BY_VPN.getBoolean()) {
                        rDisconnectDialogBinding.btnDisconnect.setTextColor(Color.WHITE)
                        rDisconnectDialogBinding.btnDisconnect.setBackgroundResource(R.drawable.btn_dis_connect_background)
                        rDisconnectDialogBinding.btnDisconnect.isEnabled = true
                        rDisconnectDialogBinding.btnDisconnect.isClickable = true
                        rDisconnectDialogBinding.progressBar.visibility = View.GONE
                    } else if (ConfigKey.REW_INT_DIS_ACTIVE.getBoolean() && ConfigKey.REWARD_INTERSTITIAL_DIS_CONNECT_AD_UNIT.getString() != null) {
                        loadRewardedInterstitialDisconnectAd()
                    } else if (ConfigKey.INT_DIS_ACTIVE.getBoolean() && ConfigKey.INTERSTITIAL_DISCONNECT_AD_UNIT.getString() != null) {
                        loadInterstitialDisconnectAd()
                    } else DelayedUiTask(this, 0).run()

                } else {
                    rDisconnectDialogBinding.btnDisconnect.setTextColor(Color.WHITE)
                    rDisconnectDialogBinding.btnDisconnect.setBackgroundResource(R.drawable.btn_dis_connect_background)
                    rDisconnectDialogBinding.btnDisconnect.isEnabled = true
                    rDisconnectDialogBinding.btnDisconnect.isClickable = true
                    rDisconnectDialogBinding.progressBar.visibility = View.GONE
                }
            } catch (e: Exception) {
                CrashReporter.report(tag, "showDisconnectDialog", e, "load banner")
            }

            // Not cancelable, so back and outside taps cannot dismiss it. Only Cancel or the
            // Disconnect handler closes it.
            showDisconnectDialog.setCancelable(false)
            showDisconnectDialog.show()

            Log.e("DisconnectDelay", "${ConfigKey.DIS_CONNECT_DELAY.getInt()}")
            // The delay is given in seconds, for example 3 becomes a 3000 ms post. It captures the
            // field, so if a newer dialog has replaced it by then, the newer binding's button is
            // the one shown.
            if (ConfigKey.DIS_CONNECT_DELAY.getInt() > 0) {
                Handler(Looper.getMainLooper()).postDelayed({
                    rDisconnectDialogBinding.btnDisconnect.visibility = View.VISIBLE
                }, (ConfigKey.DIS_CONNECT_DELAY.getInt() * 1000).toLong())
            }

        } catch (e: Exception) {
            CrashReporter.report(tag, "showDisconnectDialog", e, "")
        }
    }

    private fun showLanguageDialog() {
        if ("bitboxvpn" != "bitboxvpn") {
            val languages = arrayOf(
                "English - \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc",
                "Persian - \u0641\u0627\u0631\u0633\u06cc"
            )
            val builder = AlertDialog.Builder(this)
            builder.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u0632\u0628\u0627\u0646")
            builder.setItems(languages) { dialog, which ->
                App.appLanguage = if (which == 0) "en" else "fa"
                dialog.dismiss()
                recreate()
            }
            builder.setCancelable(true)
            builder.show()
        }
    }

    /**
     * Records the offered version and the current time before building the dialog, so the same
     * update is remembered as shown even if the dialog fails. The text follows App.appLanguage. A
     * forced update hides Close and Later, blocks cancelling, and finishes the activity after the
     * download link opens.
     */
    private fun showUpdateDialog(appConfig: SettingsConfig) {
        try {
            val newAppVersion = appConfig.appUpdate.version
            ConfigKey.SHOWED_APP_VERSION_UPDATE.setFloat(newAppVersion)
            ConfigKey.LAST_UPDATE_TIME.setLong(System.currentTimeMillis())
            val dialog = Dialog(this)
            dialog.window?.setDimAmount(0.4f)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val binding = UpdateDialogBinding.inflate(dialog.layoutInflater)
            val appLanguage = App.appLanguage
            if (appLanguage == "fa") {
                binding.tvUpdateText.text = ConfigKey.UPDATE_TEXT.getString()
            } else {
                binding.tvUpdateText.text = ConfigKey.ENGLISH_UPDATE_TEXT.getString()
            }
            if (appConfig.appUpdate.forceUpdate) {
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                binding.btnClose.visibility = View.GONE
                binding.btnLater.visibility = View.GONE
            } else {
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(false)
            }
            binding.btnClose.setOnClickListener {
                dialog.dismiss()
            }
            binding.btnUpdate.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.appUpdate.downloadUrl))
                startActivity(intent)
                dialog.dismiss()
                if (appConfig.appUpdate.forceUpdate) {
                    finish()
                }
            }
            binding.btnLater.setOnClickListener {
                dialog.dismiss()
            }

            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            dialog.setContentView(binding.root)
            val params: ViewGroup.LayoutParams = binding.llDialogFrame.layoutParams
            params.width = width
            binding.llDialogFrame.layoutParams = params
            // Setting cancelable again after setContentView keeps the forced-update lock in place
            // in case the layout setup changed it.
            dialog.setCancelable(!appConfig.appUpdate.forceUpdate)
            dialog.show()
        } catch (e: Exception) {
            CrashReporter.report(tag, "showUpdateDialog", e, "")
        }
    }

    /**
     * Back opens a confirm-exit dialog instead of calling super, so leaving the screen takes a tap
     * on Yes, which calls finish().
     */
    override fun onBackPressed() {
        try {
            val dialog = Dialog(this)
            dialog.window?.setDimAmount(0.4f)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val binding = ExitDialogBinding.inflate(dialog.layoutInflater)
            binding.btnNo.setOnClickListener {
                dialog.dismiss()
            }
            binding.btnYes.setOnClickListener {
                dialog.dismiss()
                finish()
            }
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            dialog.setContentView(binding.root)
            val params: ViewGroup.LayoutParams =
                binding.llDialogFrame.layoutParams
            params.width = width
            binding.llDialogFrame.layoutParams = params
            dialog.setCancelable(true)
            dialog.show()
        } catch (e: Exception) {
            CrashReporter.report(tag, "showExitDialog", e, "")
        }
    }

    /**
     * Disposes the bus subscriptions, releases the ads and unregisters every receiver, including
     * the view model's receiver on the application context. unregisterReceiver throws for a
     * receiver that was never registered, so this list must match what onCreate actually
     * registered.
     */
    override fun onDestroy() {
        if (!passServerDataDisposable.isDisposed) {
            passServerDataDisposable.dispose()
        }
        if (!stopProxyServiceDisposable.isDisposed) {
            stopProxyServiceDisposable.dispose()
        }
        binding = null
        rewardedInterstitialAd = null
        interstitialAd = null
        nativeAd?.destroy()
        disconnectDialogNativeAd?.destroy()

        unregisterReceiver(timerReceiver)
        unregisterReceiver(speedReceiver)
        unregisterReceiver(stopReceiver)
        unregisterReceiver(networkReceiver)
        unregisterReceiver(startReceiver)
        unregisterReceiver(changeUiReceiver)
        unregisterReceiver(connectReceiver)
        unregisterReceiver(checkActivityReceiver)
        unregisterReceiver(activityReceiver)
        mainViewModel.getApplication<App>().unregisterReceiver(mainViewModel.mMsgReceiver)
        super.onDestroy()
    }

    /**
     * Sets up in this order: window and content, activity receiver, orientation, the root check,
     * views and the notification permission. It then starts Firebase if a network is up, launches
     * the asset copy and migration on IO, and sets up the bus, receivers, menu and view model.
     * Last it loads the animation, restores the connected UI if CONNECTION_STATUS says connected,
     * and runs the GDPR check. Any exception skips the remaining steps and is reported.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            timerServiceIntent = Intent(applicationContext, ConnectionTimerService::class.java)
            binding = ActivityMainBinding.inflate(layoutInflater)
            // requestWindowFeature must come before setContentView, which is why the fullscreen
            // setup happens here, after inflation but before content is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.decorView.windowInsetsController?.hide(
                    WindowInsets.Type.navigationBars()
                )
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            setContentView(binding!!.root)
            // Cleared on each launch so a flag left over from an earlier session cannot excuse a
            // missing ConnectingActivity.
            ConfigKey.IS_CONNECTING_ACTIVITY_NOT_SEEN.setBoolean(false)
            ContextCompat.registerReceiver(
                this,
                activityReceiver,
                IntentFilter("com.bitbox.v2ray.vpn.action.activity"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            // Locked closed so swipe gestures cannot open the drawer. The menu buttons open it
            // with openDrawer, which the lock does not block.
            binding!!.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            // Exactly Android 8.0 (API 26) gets an unspecified orientation. Every other version is
            // fixed to portrait.
            val orientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            try {
                requestedOrientation = orientation
            } catch (e: Exception) {
                CrashReporter.report(
                    tag,
                    "OnCreate",
                    e,
                    ""
                )
            }

            // The language prompt is considered only for users flagged as Iranian who have not
            // picked a language yet.
            if (!ConfigKey.LANGUAGE_SELECTED.getBoolean())
                if (ConfigKey.IS_IRANIAN_USER.getBoolean())
                    showLanguageDialog()

            checkValidDevice()
            initViews()
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // The request is sent only when no rationale is due, which covers the
                        // first ask and a permanent refusal. After one plain refusal nothing is
                        // asked.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
                }
            } catch (e: Exception) {
                CrashReporter.report(tag, "askNotificationPermission", e, "")
            }

            var isConnected = false
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                try {
                    val capabilities = connectivityManager
                        .getNetworkCapabilities(activeNetwork)!!
                    isConnected = capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_VPN
                    )
                } catch (e: java.lang.Exception) {
                    isConnected = false
                }
            }
            // Firebase messaging starts only with a network. Without one, a toast asks the user to
            // check the connection and Firebase is not started on this launch.
            if (isConnected) {
                initFireBase()
            } else {
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.toast_check_internet_connection),
                    Toast.LENGTH_LONG
                ).show()
            }
            try {
                val assetPath = Utils.userAssetPath(this)
                lifecycleScope.launch(Dispatchers.IO) {
                    // The body never suspends, so it needs no continuation.
                    CopyAssetsCoroutine(this@MainActivity, assetPath, null).invoke(this, null)
                }
            } catch (e: Exception) {
                CrashReporter.report(tag, "copyAssets", e, "")
            }
            try {
                lifecycleScope.launch(Dispatchers.IO) {
                    MigrateLegacyCoroutine(this@MainActivity, null).invoke(this, null)
                }
            } catch (e: Exception) {
                CrashReporter.report(tag, "migrateLegacy", e, "")
            }

            subscribeBus()
            registerReceivers()
            setupMenuRecyclerview()
            initViewModel()

            connectingAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_animation)
            // CONNECTION_STATUS false means the tunnel was still marked connected, so the stored
            // location is restored and the connected UI is shown again, with the timer resuming
            // from CONNECTION_TIMER.
            if (!ConfigKey.CONNECTION_STATUS.getBoolean()) {
                selectedLocation = Gson().fromJson(ConfigKey.SELECTED_LOCATION.getString(), LocationModel::class.java)
                with(selectedLocation!!) {
                    binding!!.tvCountryName.text = name
                    binding!!.ivCountryFlag.load(flagUrl) {
                        listener(onError = { _, result -> result.throwable.printStackTrace() })
                    }
                    binding!!.tvServerName.visibility = View.VISIBLE
                    // The server name is read with the stored index directly, not through
                    // selectedServerIndex, which still holds its default of 0 at this point.
                    binding!!.tvServerName.text = servers[ConfigKey.SELECTED_LOCATION_SERVER_INDEX.getInt()].name
                    changeUiStateToConnected()
                }
            }
            if (ConfigKey.IS_GDPR_ACTIVE.getBoolean()){
                checkGDPR()
            }

        } catch (e: Exception) {
            CrashReporter.report(tag, "onCreate", e, "")
        }
    }

    /**
     * Marks the screen as backgrounded so the receivers skip dialogs and the connect ad flow until
     * onResume finishes.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * Refreshes the view model, becomes the network listener, reloads the personal banner when
     * online, and then either requests the main-page native ad or hides its container. isPaused is
     * cleared only at the end, so broadcasts handled during this method still count as paused.
     */
    override fun onResume() {
        super.onResume()
        mainViewModel.refresh()
        NetworkReceiver.listener = this

        var isConnected = false
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            try {
                val capabilities = connectivityManager
                    .getNetworkCapabilities(activeNetwork)!!
                isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            } catch (e: Exception) {
                isConnected = false
            }
        }

        if (isConnected) {
            try {
                var isStillConnected = false
                val settingsConnectivityManager =
                    getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val settingsNetwork = settingsConnectivityManager.activeNetwork
                if (settingsNetwork != null) {
                    try {
                        val capabilities = settingsConnectivityManager
                            .getNetworkCapabilities(settingsNetwork)!!
                        isStillConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    } catch (e: Exception) {
                        isStillConnected = false
                    }
                }
                // checkPersonalAds does not suspend, so launching it in lifecycleScope only defers
                // it to a later main-thread turn.
                if (isStillConnected) {
                    lifecycleScope.launch {
                        checkPersonalAds()
                    }
                } else {
                    Toast.makeText(
                        this@MainActivity,
                        getString(R.string.toast_check_internet_connection),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                CrashReporter.report(tag, "getSettingsConfigAndSetup", e, "")
            }
        }

        // The main-page native banner needs all of these: SHOW_ADMOB_ADS on, its unit and active
        // flag set, and either ads not loaded over the tunnel or the state connected. It also
        // needs the IS_IRANIAN_USER gate passed and no personal ad showing. Otherwise the
        // container is hidden.
        if (ConfigKey.SHOW_ADMOB_ADS.getBoolean()
            && ConfigKey.BANNER_NATIVE_AD_UNIT_2.getString().isNullOrEmpty().not()
            && ConfigKey.BANNER_NATIVE_ACTIVE_2.getBoolean()
            && (!ConfigKey.LOAD_ADS_BY_VPN.getBoolean() || ConfigKey.CONNECTION_STATUS.getBoolean().not())
            && (!ConfigKey.IS_IRANIAN_USER.getBoolean() || ConfigKey.BANNER_NATIVE2_IN_IRAN.getBoolean())
            && ConfigKey.SHOW_PERSONAL_ADS.getBoolean().not()
        ) {

            try {
                val id = ConfigKey.BANNER_NATIVE_AD_UNIT_2.getString()!!
                val builder = AdLoader.Builder(this, id).apply {
                    forNativeAd {
                        // The previous native ad is destroyed and the container emptied before
                        // adding the new view, so one main-page ad is held and shown at a time.
                        nativeAd?.destroy()
                        nativeAd = it
                        val adBinding = NativeAdLayoutBinding.inflate(layoutInflater)
                        populateNativeAdView(it, adBinding)
                        binding!!.nativeAdContainer.removeAllViews()
                        binding!!.nativeAdContainer.addView(adBinding.root)
                        binding!!.nativeAdContainer.visibility = View.VISIBLE
                    }

                    val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                    val nativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                    withNativeAdOptions(nativeAdOptions)

                    withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            val bundle = Bundle()
                            bundle.putString("label", "NativeBanner")
                            bundle.putString("detail",
                                "onAdFailedToLoad: Error:domain: ${adError.domain}, " +
                                        "code: ${adError.code}, message: ${adError.message}"
                            )
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatMainFailedToLoad1.1", bundle)
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            val bundle = Bundle()
                            bundle.putString("label", "NativeBanner")
                            bundle.putString("detail", "onAdClicked:")
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatMainAdClicked1.1", bundle)
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            val bundle = Bundle()
                            bundle.putString("label", "NativeBanner")
                            bundle.putString("detail", "onAdImpression")
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatMainAdImpression1.1", bundle)
                        }

                        override fun onAdOpened() {
                            super.onAdOpened()
                            val bundle = Bundle()
                            bundle.putString("label", "NativeBanner")
                            bundle.putString("detail", "onAdOpened")
                            FirebaseAnalytics.getInstance(App.appContext).logEvent("NatMainAdOpened1.1", bundle)
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                        }
                    })
                }.build()

                builder.loadAd(AdManagerAdRequest.Builder().build())

                val bundle = Bundle()
                bundle.putString("label", "NativeBanner")
                bundle.putString(
                    "detail",
                    "Sending load request for native banner in main page")
                FirebaseAnalytics.getInstance(App.appContext).logEvent("NatMainReqloadAd1.1", bundle)
            } catch (e: Exception) {
                CrashReporter.report(tag, "initNativeBanner", e, "")
            }
        } else {
            binding!!.nativeAdContainer.visibility = View.GONE
        }
        isPaused = false
    }

    /**
     * Hands the saved CONNECTION_TIMER count to the timer service as its starting value. The
     * isInitialized check skips the start if onCreate has not yet assigned the intent.
     */
    private fun startTimer() {
        try {
            if (this::timerServiceIntent.isInitialized) {
                timerServiceIntent.putExtra(
                    "com.bitbox.v2ray.vpn.timeExtra",
                    ConfigKey.CONNECTION_TIMER.getInt()
                )
                startService(timerServiceIntent)
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "startTimer", e, "")
        }
    }

    /**
     * Starts the tunnel only when MMKV holds a non-empty "SELECTED_SERVER". Otherwise nothing
     * happens, and the screen stays in whatever state the caller set.
     */
    fun startV2Ray() {
        try {
            val lastSelectedServer = mainStorage?.decodeString("SELECTED_SERVER")
            if (!lastSelectedServer.isNullOrEmpty()) {
                V2RayServiceManager.startV2Ray(this)
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "startV2Ray", e, "")
        }
    }

    /**
     * Clears the animation from the view and cancels and resets it, so the next startAnimation
     * plays from the beginning.
     */
    fun resetConnectingAnimation() {
        binding!!.ivConnecting.clearAnimation()
        connectingAnimation.cancel()
        connectingAnimation.reset()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * On loss of network it shows an indefinite snackbar and disconnects. On return it dismisses
     * the last snackbar. Each loss creates a new snackbar and keeps only the newest in the field,
     * so a later reconnect dismisses only that one. The two steps have separate tries so that a
     * snackbar failure still lets the disconnect run.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            try {
                if (!isConnected) {
                    snackbar = Snackbar.make(findViewById<View>(R.id.drawer_layout), getString(R.string.snackbar_no_network), Snackbar.LENGTH_INDEFINITE)
                    snackbar!!.setDuration(Snackbar.LENGTH_INDEFINITE)
                    snackbar!!.show()
                } else snackbar?.dismiss()
            } catch (e: Exception) {
                CrashReporter.report(tag, "showNetworkMessage", e, "")
            }

            if (!isConnected) {
                changeUiStateToDisconnected()
            }
        } catch (e: Exception) {
            CrashReporter.report(tag, "onNetworkConnectionChanged", e, "")
        }
    }

}
