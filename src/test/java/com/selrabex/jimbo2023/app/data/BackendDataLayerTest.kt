/*
 * Checks the splash, server-list and main screens against a BackendServer on this machine, started
 * fresh on a free port before each test and stopped after it, with the time zone and
 * backend.base.url reset. Answers come back on OkHttp threads, so each test polls with waitFor,
 * which sleeps briefly and runs the main looper, and then advances the looper clock past fixed
 * delays. Network state is set through the ConnectivityManager shadow. Results are read from
 * AppConfig keys, started intents, toasts, dialogs and the visible text of the view tree. Some
 * tests replace the backend's answers with replaceData or use a server built with another
 * signature.
 */
package com.selrabex.jimbo2023.app.data

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.LocationAdapter
import backend.BackendServer
import com.bitbox.v2ray.vpn.R
import com.google.android.material.tabs.TabLayout
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity
import com.selrabex.jimbo2023.app.ui.splash.SplashActivity
import config.AppConfig.ConfigKey
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import security.SignatureHelper
import java.time.Duration
import java.util.TimeZone

/**
 * The screens reach the backend stand-in over HTTP on this machine through the data
 * layer, the view models and their factory.
 */
@RunWith(RobolectricTestRunner::class)
class BackendDataLayerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer
    private val zone = TimeZone.getDefault()

    @Before
    fun startBackend() {
        backend = BackendServer(SignatureHelper.getAppSignature(app)).start(0)
        System.setProperty("backend.base.url", "http://127.0.0.1:${backend.port()}/")
        // Not a first launch, so the splash goes to Main instead of the privacy screen.
        ConfigKey.IS_FIRST_TIME_LAUNCH.setBoolean(false)
    }

    @After
    fun stopBackend() {
        System.clearProperty("backend.base.url")
        backend.stop()
        TimeZone.setDefault(zone)
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Network answers arrive on OkHttp's threads: let them land, then run the main looper. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // 20-second deadline; each round sleeps 20 ms so network threads can deliver, then runs
        // the main-looper tasks that are due; the assert fails the test with the name of whatever
        // never happened.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("no $what within 20 s", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private fun texts(view: View): List<String> = when {
        // Collects the text of visible TextViews in depth-first order; an invisible or gone view
        // hides its whole subtree, so collapsed rows and hidden buttons are left out.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first search for the first view of the given type that passes test; each view is
     * checked before its children.
     */
    private fun <T : View> find(view: View, type: Class<T>, test: (T) -> Boolean = { true }): T? = when {
        type.isInstance(view) && test(type.cast(view)!!) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type, test) }
        else -> null
    }

    private fun wifi(on: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Sets whether a default network is active; when on, the active network is also given
        // Wi-Fi capabilities so the screens see a Wi-Fi connection.
        shadowOf(manager).setDefaultNetworkActive(on)
        if (on) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }
    }

    @Test
    fun splashChecksTheServerStoresTheIranianFlagAndOpensMainAfterTwoSeconds() {
        // In Asia/Tehran, the answer sets IS_IRANIAN_USER_BY_SERVER to true, which is the signal
        // waitFor watches.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("Iranian flag") { ConfigKey.IS_IRANIAN_USER_BY_SERVER.getBoolean() }
        // 1900 ms after the answer, Main has not started; 200 ms more passes the two-second delay.
        idle(1900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anOutdatedVersionGetsTheUpdateRequiredDialogWhoseButtonOpensTheStore() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        // minVersion 1.2 is above the app's 1.1, and Berlin is not in the zone list.
        backend.replaceData("advertise", """{"minVersion": "1.2", "iranianTimeZones": ["Asia/Tehran"]}""")
        // Preset to true, so the assert below shows that the answer overwrote it with false.
        ConfigKey.IS_IRANIAN_USER_BY_SERVER.setBoolean(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(listOf("Please install the latest version to continue.", "Update"), shown)
        assertTrue("the flag follows the answer", !ConfigKey.IS_IRANIAN_USER_BY_SERVER.getBoolean())
        // Three seconds is past the usual two-second delay; with the dialog up, Main must still
        // not start.
        idle(3000)
        assertNull("no jump to MainActivity", shadowOf(splash).nextStartedActivity)
        // The button opens the store page for this package and finishes the splash.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.bitbox.v2ray.vpn", store.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aStoppedBackendGivesTryAgainAndTheToastAndTryAgainRetries() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"))
        // The port is kept so a new server can start on it, since the app's URL still names that
        // port.
        val port = backend.port()
        backend.stop()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val tryAgain = splash.findViewById<View>(R.id.try_again_text)
        // A refused connection shows Try again and the unable-to-connect toast.
        waitFor("Try again") { tryAgain.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.toast_unable_to_connect_to_server), ShadowToast.getTextOfLatestToast())

        backend = BackendServer(SignatureHelper.getAppSignature(app)).start(port)
        // Try again hides itself at once and repeats the request, which now succeeds.
        tryAgain.performClick()
        assertEquals(View.GONE, tryAgain.visibility)
        waitFor("Iranian flag") { ConfigKey.IS_IRANIAN_USER_BY_SERVER.getBoolean() }
        // idle(2000) passes the delay after the answer.
        idle(2000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun theServerScreenShowsOneTabPerOperatorWithCountriesAndExpandsALocation() {
        wifi(true)
        val servers = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        val pager = servers.findViewById<ViewPager2>(R.id.pager)
        // The pager's adapter is set only once the operators have arrived.
        waitFor("operators") { pager.adapter != null }
        idle(500)
        // Operator C has no countries and gets no tab.
        val tabs = servers.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Operator A", "Operator B"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(2, pager.adapter!!.itemCount)

        // The first RecyclerView with a LocationAdapter is the first page's location list.
        val locations = find(pager, RecyclerView::class.java) { it.adapter is LocationAdapter }!!
        assertEquals(listOf("Germany", "Netherlands"), texts(locations))
        val germany = locations.getChildAt(0)
        assertEquals(View.GONE, germany.findViewById<View>(R.id.expandable_layout).visibility)
        // The click expands that location; the row is read from the list again after idling
        // instead of reusing the old reference.
        germany.findViewById<View>(R.id.ll_location).performClick()
        idle(500)
        val row = locations.getChildAt(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.expandable_layout).visibility)
        // The expanded row shows each server's name next to its value.
        assertTrue(texts(row).containsAll(listOf("Germany", "Frankfurt 1", "42", "Frankfurt 2", "48")))
    }

    @Test
    fun anUnreadableServerListGetsTheDialogWhoseOkOpensTheStore() {
        wifi(true)
        // Encrypted for another app signature, the list cannot be read.
        backend.stop()
        backend = BackendServer("another-signature").start(0)
        // The new server has a different port, so the URL is set again.
        System.setProperty("backend.base.url", "http://127.0.0.1:${backend.port()}/")
        // A known link, so the started intent's data can be compared against it.
        ConfigKey.GOOGLE_PLAY_LINK.setString("https://example.com/store")
        val servers = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        waitFor("server list dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Please install the latest version to continue.", "OK"), texts(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.btn_close).performClick()
        assertEquals("https://example.com/store", shadowOf(servers).nextStartedActivity.dataString)
    }

    @Test
    fun theServerScreenWithoutANetworkShowsTheCheckConnectionToast() {
        // With no active network, the screen shows the toast and never sets the pager's adapter.
        wifi(false)
        val servers = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idle()
        assertEquals(app.getString(R.string.toast_check_internet_connection), ShadowToast.getTextOfLatestToast())
        assertEquals(null, servers.findViewById<ViewPager2>(R.id.pager).adapter)
    }

    @Test
    fun mainSendsItsTokenAndOnResumeWritesTheSettingsConfigAndOffersANewerVersion() {
        wifi(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // GOOGLE_PLAY_LINK starts unset, so once it is present, Main has stored the settings
        // answer and the keys below can be read.
        waitFor("settings config") { ConfigKey.GOOGLE_PLAY_LINK.getString() != null }
        assertEquals("https://example.com/privacy", ConfigKey.POLICY_LINK.getString())
        assertEquals("ca-app-pub-3940256099942544/1033173712", ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT.getString())
        assertTrue(ConfigKey.INT_CON_ACTIVE.getBoolean() && ConfigKey.BANNER_NATIVE1_IN_IRAN.getBoolean())
        assertEquals(3, ConfigKey.DIS_CONNECT_DELAY.getInt())
        assertEquals(1800, ConfigKey.USER_CONNECTION_LIMIT.getInt())
        // The app's own version (1.1) is offered: no update dialog.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_update_text))
        // The FCM token is stored and sent.
        waitFor("FCM token") { backend.lastReceived("token") != null }
        assertEquals(ConfigKey.FCM_TOKEN.getString(), backend.lastReceived("token"))
        // The service's "stopped" message reaches the backend as the connection status.
        app.sendBroadcast(Intent("com.bitbox.v2ray.vpn.action.activity").setPackage(app.packageName).putExtra("key", 41))
        waitFor("connection status") { backend.lastReceived("connected") == "false" }

        // Replaces the settings answer, runs pause then resume so Main asks again, and waits until
        // the new connection limit is stored, which marks the answer as handled; each call passes
        // a different limit so the wait cannot match an earlier answer.
        fun offer(version: String, force: Boolean, limit: Int) {
            backend.replaceData("settings-config", """{"appUpdate": {"version": $version, "forceUpdate": $force,
                "downloadUrl": "https://example.com/app.apk", "englishUpdateText": "Version $version is out."},
                "connectionLimit": $limit}""")
            controller.pause().resume()
            waitFor("settings config") { ConfigKey.USER_CONNECTION_LIMIT.getInt() == limit }
        }
        // 1.2 is newer than 1.1 and not forced, so the update dialog shows with a Later button.
        offer("1.2", false, 600)
        val later = ShadowDialog.getLatestDialog()
        assertEquals("Version 1.2 is out.", later.findViewById<TextView>(R.id.tv_update_text).text.toString())
        later.findViewById<View>(R.id.btn_later).performClick()
        // After "Later", a return to Main offers 1.2 no more; a newer version is offered again.
        offer("1.2", false, 700)
        // No new dialog was made: the latest one is still the dismissed dialog.
        assertTrue(ShadowDialog.getLatestDialog() === later && !later.isShowing)
        offer("1.3", true, 800)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Version 1.3 is out.", dialog.findViewById<TextView>(R.id.tv_update_text).text.toString())
        // A forced update hides close and later, and its button leaves the app for the download.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_later).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_close).visibility)
        // The update button opens downloadUrl and finishes Main.
        dialog.findViewById<View>(R.id.btn_update).performClick()
        val main = controller.get()
        assertEquals("https://example.com/app.apk", shadowOf(main).nextStartedActivity.dataString)
        assertTrue(main.isFinishing)
    }
}
