/*
 * Drives DisConnectingActivity and ConnectingActivity under Robolectric and moves the main
 * looper's clock by hand, so timed steps run at exact points. It counts the broadcast intents sent
 * so far to see when a disconnect or connect request goes out. MobileAds is reset before and after
 * each test, so load requests and test fill from one test do not carry into the next. The ad and
 * delay behaviour of each screen is chosen by ConfigKey values that are set before the screen is
 * built.
 */
package com.selrabex.jimbo2023.app.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bitbox.v2ray.vpn.R
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.selrabex.jimbo2023.app.App
import com.selrabex.jimbo2023.app.dto.LocationModel
import com.selrabex.jimbo2023.app.dto.ServerModel
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import config.AppConfig.ConfigKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** DisConnectingActivity's disconnect, exit dialog and DIS_CONNECT_DELAY; ConnectingActivity without the VPN. */
@RunWith(RobolectricTestRunner::class)
class DisConnectingAndDirectConnectTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Action of the disconnect broadcast; sent(stop) counts how often a screen asked for a
     * disconnect.
     */
    private val stop = "bitboxvpnStopV2rayServiceAndDisconnectIntentFilter"
    /**
     * Action of the broadcast that asks MainActivity to connect.
     */
    private val connect = "bitboxvpnconnectV2rayBroadCastIntentFilter"

    @Before
    fun setUp() = MobileAds.resetForTest()

    @After
    fun tearDown() = MobileAds.resetForTest()

    /**
     * Advances the main looper by millis and runs every task due by then; the default of 0 runs
     * only what is already due, which is enough to settle posted work.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Counts every matching broadcast since the test began, not since the last call, so a test
     * that loops compares against a count taken before each round.
     */
    private fun sent(action: String) = shadowOf(app).broadcastIntents.count { it.action == action }

    /**
     * Creates, starts and resumes a new screen and returns it, so each call opens a fresh instance
     * with its own timers.
     */
    private fun disConnecting() = Robolectric.buildActivity(DisConnectingActivity::class.java).setup().get()

    @Test
    fun theDisconnectButtonShowsAfterTheNetworkCheckAndDisconnectsMain() {
        val server = ServerModel("Server 1", "50", "vless://id@127.0.0.1:1?security=none#s1")
        // MainActivity opens with this one-server location stored as the selected one, so the stop
        // receiver has a server to drop later.
        ConfigKey.SELECTED_LOCATION.setString(Gson().toJson(LocationModel("Germany", "", false, listOf(server))))
        // Set to false here so that the assertTrue after the click shows that MainActivity's stop
        // receiver changed it.
        ConfigKey.CONNECTION_STATUS.setBoolean(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val screen = disConnecting()
        val button = screen.findViewById<View>(R.id.btn_dis_connect)
        // Before the one-second network check ends, the button is hidden and the status shows the
        // checking text.
        assertEquals(View.GONE, button.visibility)
        assertEquals("Checking your connection…", screen.findViewById<TextView>(R.id.tv_connection_status).text.toString())
        // 1000 ms is enough for the check to finish and show the button with its prompt.
        idle(1000)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(screen.getString(R.string.txt_click_to_dis_connect), screen.findViewById<TextView>(R.id.tv_connection_result).text.toString())

        button.performClick()
        idle()
        assertTrue(screen.isFinishing)
        // Exactly one stop broadcast, from the click alone.
        assertEquals(1, sent(stop))
        // MainActivity's stop receiver took it: idle again, no server kept.
        assertTrue(ConfigKey.CONNECTION_STATUS.getBoolean())
        assertNull(main.selectedLocation)
    }

    @Test
    fun disConnectDelayDisconnectsByItselfAfterItsSecondsWhileTheScreenIsOpen() {
        // 3 seconds, so the automatic disconnect is due at 3000 ms after opening.
        ConfigKey.DIS_CONNECT_DELAY.setInt(3)
        val screen = disConnecting()
        // At 2900 ms the screen is still open and nothing has been sent.
        idle(2900)
        assertFalse(screen.isFinishing)
        assertEquals(0, sent(stop))
        // The extra 100 ms reaches 3000 ms: one stop broadcast, and the screen closes.
        idle(100)
        assertTrue(screen.isFinishing)
        assertEquals(1, sent(stop))

        // Closed by hand first: no second stop when the seconds pass.
        disConnecting().findViewById<View>(R.id.btn_dis_connect).performClick()
        assertEquals(2, sent(stop))
        // The second screen's 3000 ms pass with no further broadcast, so closing it by hand
        // cancelled its own timer.
        idle(3000)
        assertEquals(2, sent(stop))
    }

    @Test
    fun theChosenDisconnectSlotLoadsOnOpeningAndItsAdShowsAfterTheStop() {
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(true)
        ConfigKey.BANNER_NATIVE_AD_UNIT_1.setString("native-unit")
        ConfigKey.REWARD_INTERSTITIAL_DIS_CONNECT_AD_UNIT.setString("rew-dis-unit")
        ConfigKey.INT_DIS_ACTIVE.setBoolean(true)
        ConfigKey.INTERSTITIAL_DISCONNECT_AD_UNIT.setString("int-dis-unit")
        // Each round is (fill, rewarded slot active, expected log prefix). With fill and the
        // rewarded slot, the rewarded unit loads and RewIntDis shows; with fill only, the
        // interstitial unit loads and IntDis shows; with no fill, no ad shows.
        for ((fill, rewarded, shown) in listOf(Triple(true, true, "RewIntDis"), Triple(true, false, "IntDis"), Triple(false, false, null))) {
            MobileAds.resetForTest()
            MobileAds.setTestFill(fill)
            ShadowLog.clear()
            ConfigKey.REW_INT_DIS_ACTIVE.setBoolean(rewarded)
            // Broadcasts add up across the rounds, so the count is read before each round and the
            // round must add exactly one.
            val stops = sent(stop)
            val screen = disConnecting()
            idle(1000)
            // Only the active disconnect slot's unit is requested, and it is requested before the
            // native unit.
            assertEquals(listOf(if (rewarded) "rew-dis-unit" else "int-dis-unit", "native-unit"), MobileAds.loadRequests())

            screen.findViewById<View>(R.id.btn_dis_connect).performClick()
            assertEquals(stops + 1, sent(stop))
            // A loaded ad shows first and its dismissal closes the screen; with none it closes at once.
            assertEquals(shown == null, screen.isFinishing)
            idle()
            // In the no-fill round the searched text is built with "null", and the check expects
            // no such log line.
            assertEquals(shown != null, ShadowLog.getLogsForTag("FA").any { "name=${shown}AdDismissedFullScreenContent1.1" in it.msg })
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun closeAsksFirstAndOnlyTheConfirmButtonDisconnects() {
        val screen = disConnecting()
        screen.findViewById<View>(R.id.btn_close).performClick()
        // The latest dialog is the one opened by the close button just before.
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.btn_dismiss).performClick()
        assertFalse(first.isShowing)
        assertFalse(screen.isFinishing)
        // Dismissing the dialog leaves the screen open and sends no stop.
        assertEquals(0, sent(stop))

        screen.findViewById<View>(R.id.btn_close).performClick()
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second.isShowing)
        assertEquals("Do you want to leave this page?", second.findViewById<TextView>(R.id.text_message).text.toString())
        second.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(second.isShowing)
        assertTrue(screen.isFinishing)
        assertEquals(1, sent(stop))
    }

    /**
     * Ads on and not loaded through the VPN, with the connect interstitial active:
     * ConnectingActivity then loads the ad itself instead of waiting for a service delay reply.
     */
    private fun directMode() {
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(true)
        ConfigKey.LOAD_ADS_BY_VPN.setBoolean(false)
        ConfigKey.INT_CON_ACTIVE.setBoolean(true)
        ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT.setString("int-con-unit")
    }

    @Test
    fun directModeShowsTheLoadedAdAndItsDismissalAsksMainToConnect() {
        directMode()
        MobileAds.setTestFill(true)
        val screen = Robolectric.buildActivity(ConnectingActivity::class.java).setup().get()
        idle()
        // Only the connect interstitial unit is requested.
        assertEquals(listOf("int-con-unit"), MobileAds.loadRequests())
        // No delay test is asked of the service in this mode.
        assertEquals(0, sent("com.bitbox.v2ray.vpn.action.service"))
        // The screen showed the ad itself, covered by launchedNext; the dismissal closed it.
        assertTrue(ShadowLog.getLogsForTag("FA").any { "IntConAdShowedFullScreenContent1.1" in it.msg })
        assertTrue(screen.launchedNext)
        assertNull(screen.interstitialAd)
        // The dismissal sent exactly one connect request and no disconnect.
        assertEquals(1, sent(connect))
        assertTrue(screen.isFinishing)
        assertEquals(0, sent(stop))
    }

    @Test
    fun directModeWithNoFillStillAsksMainToConnect() {
        directMode()
        // setTestFill is not called here, so after the reset in setUp the load gets no fill; the
        // screen still sends one connect request and closes.
        val screen = Robolectric.buildActivity(ConnectingActivity::class.java).setup().get()
        idle()
        assertEquals(listOf("int-con-unit"), MobileAds.loadRequests())
        assertEquals(1, sent(connect))
        assertTrue(screen.isFinishing)
        assertEquals(0, sent(stop))
    }
}
