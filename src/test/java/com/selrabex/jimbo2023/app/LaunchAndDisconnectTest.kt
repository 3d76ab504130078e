/*
 * Drives whole screens under Robolectric: the splash-to-privacy-to-main start, app-open ad
 * requests on return to the foreground, Main's banner and view model, the disconnect dialog in
 * three ad settings, and network loss while connected. The splash tests run a local BackendServer
 * and point the app at it through the backend.base.url system property, restoring it afterwards.
 * They wait in real time because the HTTP answers arrive on other threads. The other tests seed
 * AppConfig keys, build an activity, run the main looper, and read results from
 * MobileAds.loadRequests, the started intents and the view tree.
 */
package com.selrabex.jimbo2023.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import backend.BackendServer
import com.bitbox.v2ray.vpn.R
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.selrabex.jimbo2023.app.dto.LocationModel
import com.selrabex.jimbo2023.app.dto.ServerModel
import com.selrabex.jimbo2023.app.ui.DisConnectingActivity
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import com.selrabex.jimbo2023.app.ui.privacy.PrivacyActivity
import com.selrabex.jimbo2023.app.ui.splash.SplashActivity
import com.selrabex.jimbo2023.app.v2ray.service.V2RayServiceManager
import config.AppConfig
import config.AppConfig.ConfigKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import security.SignatureHelper
import java.time.Duration

/** First launch, app-open ads on return, the disconnect dialog, network loss. */
@RunWith(RobolectricTestRunner::class)
class LaunchAndDisconnectTest {
    private val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // Clears earlier load requests so every loadRequests check sees only this test's;
        // notifications are granted up front so the screens run as if the user had already allowed
        // them.
        MobileAds.resetForTest()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs what falls due; with 0 it
     * runs only tasks that are already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the main looper and background HTTP work run, in step with real time, until [activity] starts another. */
    private fun awaitStarted(activity: Activity): String {
        // Up to 300 rounds of 50 ms, about 15 seconds in all; each round checks for a started
        // screen first, then sleeps so network threads can answer, then advances the looper by the
        // same 50 ms to keep the splash delay in step with real time.
        repeat(300) {
            // nextStartedActivity removes the intent it returns, so each started screen is
            // reported only once.
            shadowOf(activity).nextStartedActivity?.let { return it.component!!.className }
            Thread.sleep(50)
            idle(50)
        }
        throw AssertionError("no screen was started")
    }

    private fun withBackend(block: () -> Unit) {
        // Started on port 0 and then asked for its port, so the URL below uses whichever port it
        // got; the server is given this app's signature.
        val backend = BackendServer(SignatureHelper.getAppSignature(app)).start(0)
        val previousUrl = System.getProperty("backend.base.url")
        System.setProperty("backend.base.url", "http://127.0.0.1:${backend.port()}/")
        // finally restores the previous property value, or clears it, and stops the server even
        // when the block fails, so later tests are not pointed at a dead port.
        try {
            block()
        } finally {
            if (previousUrl == null) System.clearProperty("backend.base.url") else System.setProperty("backend.base.url", previousUrl)
            backend.stop()
        }
    }

    @Test
    fun firstLaunchGoesThroughPrivacyAndTheSecondSkipsIt() = withBackend {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With fresh preferences, the first splash goes to PrivacyActivity.
        assertEquals(PrivacyActivity::class.java.name, awaitStarted(splash))

        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // Accepting opens Main and clears IS_FIRST_TIME_LAUNCH, which is why the second splash
        // goes straight to Main.
        privacy.findViewById<View>(R.id.btnAccept).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(privacy).nextStartedActivity.component!!.className)
        assertFalse(ConfigKey.IS_FIRST_TIME_LAUNCH.getBoolean())

        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, awaitStarted(second))
    }

    @Test
    fun leavingSplashWithinItsDelayOpensNoScreen() = withBackend {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The backend's answer is handled once it has stored the server's flag; the next screen
        // is due two seconds later.
        repeat(300) {
            // Polls until the flag key exists, for at most 300 rounds of 50 ms; once the key is
            // there, the remaining rounds do nothing, and the assert below fails if it never
            // appeared.
            if (!AppConfig.preferences.contains(ConfigKey.IS_IRANIAN_USER_BY_SERVER.name)) {
                Thread.sleep(50)
                idle()
            }
        }
        assertTrue(AppConfig.preferences.contains(ConfigKey.IS_IRANIAN_USER_BY_SERVER.name))
        // Back, then destroy, all within the two-second delay; the 3000 ms idle then runs anything
        // still posted, and no screen may start.
        splash.get().onBackPressed()
        splash.pause().stop().destroy()
        idle(3000)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun mainsBannerIsAskedForOnlyWithAdsOn() {
        ConfigKey.BANNER_NATIVE_AD_UNIT_2.setString("main-native-unit")
        ConfigKey.BANNER_NATIVE_ACTIVE_2.setBoolean(true)
        // Ads are off at this point, so the banner unit is set and active but never requested.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertFalse(MobileAds.loadRequests().contains("main-native-unit"))
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(true)
        // A second Main, built with SHOW_ADMOB_ADS on, does request it.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertTrue(MobileAds.loadRequests().contains("main-native-unit"))
    }

    @Test
    fun mainsViewModelFollowsTheServiceUntilMainCloses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val viewModel = main.get().mainViewModel
        // Posts the running message the way the service does; after idle, the view model's
        // isRunning must be true.
        V2RayServiceManager.sendMsg2UI(app, V2RayServiceManager.MSG_STATE_RUNNING, "")
        idle()
        assertEquals(true, viewModel.isRunning.value)
        main.pause().stop().destroy()
        // Destroying Main must unregister the view model's receiver; the match is by identity.
        assertFalse(shadowOf(app).registeredReceivers.any { it.broadcastReceiver === viewModel.mMsgReceiver })
    }

    /**
     * Opens every app-open condition except the one chosen by adsOn, then fakes leaving and
     * returning by driving the process lifecycle by hand.
     */
    private fun appOpenGate(adsOn: Boolean) {
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(adsOn)
        ConfigKey.IS_FIRST_TIME_LAUNCH.setBoolean(false)
        ConfigKey.APP_OPEN_AD_UNIT.setString("app-open-unit")
        ConfigKey.APP_OPEN_ACTIVE.setBoolean(true)
        // The manager is made at startup only when the gate was already open then.
        app.appOpenAdManager = app.AppOpenAdManager()
        // Brings an activity to the resumed state before the process goes to the background.
        Robolectric.buildActivity(PrivacyActivity::class.java).setup()
        // The process leaves the foreground and comes back.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_STOP then ON_START is the order of a real background-and-return; the app-open request
        // is checked only after the looper runs.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        idle()
    }

    @Test
    fun returningToTheForegroundAsksForAnAppOpenAd() {
        appOpenGate(adsOn = true)
        assertTrue(MobileAds.loadRequests().contains("app-open-unit"))
    }

    @Test
    fun withAdsOffReturningToTheForegroundAsksForNoAd() {
        appOpenGate(adsOn = false)
        assertFalse(MobileAds.loadRequests().contains("app-open-unit"))
    }

    /** MainActivity restored on a running tunnel, as after a restart while connected. */
    private fun connectedMain(): MainActivity {
        // One server with a local vless URL; the selected location and index point at it, and
        // CONNECTION_STATUS false marks the tunnel as running, since true means idle.
        val server = ServerModel("Server 1", "50", "vless://id@127.0.0.1:1?security=none#s1")
        ConfigKey.SELECTED_LOCATION.setString(Gson().toJson(LocationModel("Germany", "", false, listOf(server))))
        ConfigKey.SELECTED_LOCATION_SERVER_INDEX.setInt(0)
        ConfigKey.CONNECTION_STATUS.setBoolean(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Pops every intent Main started during setup, so later nextStartedActivity checks see
        // only new screens.
        while (shadowOf(main).nextStartedActivity != null) { }
        assertNotNull(main.selectedLocation)
        return main
    }

    /**
     * Turns ads on with the disconnect interstitial active; overVpn chooses whether that ad is
     * loaded while the tunnel is still up.
     */
    private fun adsOn(overVpn: Boolean) {
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(true)
        ConfigKey.LOAD_ADS_BY_VPN.setBoolean(overVpn)
        ConfigKey.INT_DIS_ACTIVE.setBoolean(true)
        ConfigKey.INTERSTITIAL_DISCONNECT_AD_UNIT.setString("int-dis-unit")
    }

    private fun openDisconnectDialog(main: MainActivity): View {
        // While connected, clicking the connection layout opens the disconnect dialog.
        main.findViewById<View>(R.id.connection_layout).performClick()
        assertTrue(main.getDisconnectDialog().isShowing)
        return main.getDisconnectDialogBinding().btnDisconnect
    }

    @Test
    fun withAdsOffTheDisconnectButtonDisconnectsAtOnceAndClosesTheDialog() {
        val main = connectedMain()
        val button = openDisconnectDialog(main)
        val dialog = main.getDisconnectDialog().window!!.decorView
        assertTrue(hasText(dialog, "Cancel") && hasText(dialog, "Disconnect"))
        assertTrue(button.isEnabled)
        // With ads off, the click disconnects in place: the dialog closes, the status goes back to
        // idle, the location is cleared and no screen is started.
        button.performClick()
        idle()
        assertFalse(main.getDisconnectDialog().isShowing)
        assertTrue(ConfigKey.CONNECTION_STATUS.getBoolean())
        assertNull(main.selectedLocation)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun withAdsNotLoadedOverTheVpnTheDisconnectButtonOpensDisConnecting() {
        val main = connectedMain()
        adsOn(overVpn = false)
        // With ads on but not loaded over the VPN, the click hands off to DisConnectingActivity
        // and closes the dialog.
        openDisconnectDialog(main).performClick()
        assertEquals(DisConnectingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(main.getDisconnectDialog().isShowing)
    }

    @Test
    fun withAdsOverTheVpnAndNoFillTheDisconnectButtonBecomesEnabled() {
        val main = connectedMain()
        adsOn(overVpn = true)
        val button = openDisconnectDialog(main)
        // Over the VPN, the button stays disabled while the interstitial loads and is enabled
        // after the no-fill answer.
        assertFalse(button.isEnabled)
        idle()
        assertTrue(MobileAds.loadRequests().contains("int-dis-unit"))
        assertTrue(button.isEnabled)
    }

    @Test
    fun losingTheNetworkShowsTheSnackbarAndDisconnects() {
        val main = connectedMain()
        val manager = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so it can be restored afterwards.
        val online = main.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // A null active network plus the CONNECTIVITY_ACTION broadcast counts as loss: Main
        // disconnects and shows the snackbar text.
        manager.setActiveNetworkInfo(null)
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertTrue(ConfigKey.CONNECTION_STATUS.getBoolean())
        assertNull(main.selectedLocation)
        assertTrue(hasText(main.window.decorView, main.getString(R.string.snackbar_no_network)))
        // The network comes back: the snackbar goes.
        manager.setActiveNetworkInfo(online)
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Idles 1000 ms before checking that the snackbar text is gone from the view tree.
        idle(1000)
        assertFalse(hasText(main.window.decorView, main.getString(R.string.snackbar_no_network)))
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly; a view
     * that is neither a TextView nor a ViewGroup ends its branch with false.
     */
    private fun hasText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> true
        view is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }
}
