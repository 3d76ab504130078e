package com.selrabex.jimbo2023.app.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.bitbox.v2ray.vpn.R
import com.google.gson.Gson
import com.selrabex.jimbo2023.app.dto.LocationModel
import com.selrabex.jimbo2023.app.dto.ServerModel
import com.selrabex.jimbo2023.app.ui.about.AboutActivity
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import com.selrabex.jimbo2023.app.ui.home.MainViewModel
import com.selrabex.jimbo2023.app.ui.privacy.PrivacyActivity
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity
import com.selrabex.jimbo2023.app.ui.setting.SettingActivity
import com.selrabex.jimbo2023.app.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import config.AppConfig.ConfigKey
import model.SettingsConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import security.SignatureHelper
import java.io.File
import java.time.Duration

/** Every screen and dialog opens with its views and texts (issue 5). */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The texts of the visible text views under [view], buttons included, in layout order. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets the main looper and background HTTP work run, in step with real time, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(50)
            idle(50)
        }
    }

    private fun latestDialogTexts(): List<String> {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return texts(dialog.window!!.decorView)
    }

    @Test
    fun splashShowsTheUpdateRequiredDialogAndPrivacyAndAboutOpen() {
        val backend = BackendServer(SignatureHelper.getAppSignature(app)).start(0)
        backend.replaceData("advertise", """{"minVersion": "9.0", "iranianTimeZones": []}""")
        System.setProperty("backend.base.url", "http://127.0.0.1:${backend.port()}/")
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertNotNull(splash.findViewById(R.id.splash_image))
            waitFor { ShadowDialog.getLatestDialog() != null }
            assertEquals(listOf("Please install the latest version to continue.", "No", "Yes", "Update", "Download",
                "OK", "Update"), latestDialogTexts())
        } finally {
            System.clearProperty("backend.base.url")
            backend.stop()
        }

        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertEquals(listOf(app.getString(R.string.txt_privacy), app.getString(R.string.txt_term_of_service), "Accept"),
            texts(privacy.findViewById(android.R.id.content)))

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(listOf(app.getString(R.string.app_name)), texts(about.findViewById(android.R.id.content)))
        about.findViewById<View>(R.id.back_button).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mainShowsItsStatusDrawerAndDialogs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val content = main.findViewById<View>(android.R.id.content)
        assertEquals(listOf("Not connected", "Choose a server"), texts(main.findViewById(R.id.drawer_layout)).take(2))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_connection_status).visibility)
        val bitmap = Bitmap.createBitmap(content.rootView.width, content.rootView.height, Bitmap.Config.ARGB_8888)
        main.window.decorView.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The connect button is drawn in the disconnected colour.
        val button = main.findViewById<View>(R.id.iv_connection_status)
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        assertEquals(0xFFC62828.toInt(), bitmap.getPixel(at[0] + button.width / 2, at[1] + button.height / 5))

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.END, false)
        idle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.END))
        val menu = main.findViewById<RecyclerView>(R.id.rv_menu)
        assertEquals(listOf("Home", "Servers", "Privacy policy", "Share with friends", "About us"), texts(menu))

        main.onBackPressed()
        assertEquals(listOf("Do you want to leave this page?", "No", "Yes"), latestDialogTexts())

        app.sendBroadcast(Intent("com.bitbox.v2ray.vpn.action.activity").setPackage(app.packageName)
            .putExtra("key", 61).putExtra("content", "-1"))
        idle()
        assertEquals(listOf(app.getString(R.string.try_other_server), "No, keep trying", "Select another server"),
            latestDialogTexts())

        val update = Gson().fromJson("""{"appUpdate": {"version": 9.0, "forceUpdate": false, "downloadUrl": ""}}""",
            SettingsConfig::class.java)
        ViewModelProvider(main)[MainViewModel::class.java].serverUpdates.value = update
        idle()
        assertTrue(latestDialogTexts().containsAll(listOf("Later", "Update")))
    }

    @Test
    fun mainOnARunningTunnelOffersTheDisconnectDialog() {
        val server = ServerModel("Frankfurt 1", "42", "vless://id@127.0.0.1:1?security=none#f1")
        ConfigKey.SELECTED_LOCATION.setString(Gson().toJson(LocationModel("Germany", "", false, listOf(server))))
        ConfigKey.SELECTED_LOCATION_SERVER_INDEX.setInt(0)
        ConfigKey.CONNECTION_STATUS.setBoolean(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(texts(main.findViewById(R.id.location_layout)).containsAll(listOf("Germany", "Frankfurt 1")))
        assertEquals("Connected", main.findViewById<TextView>(R.id.tv_connection_status).text.toString())
        main.findViewById<View>(R.id.connection_layout).performClick()
        assertEquals(listOf("Cancel", "Disconnect"), latestDialogTexts())
    }

    @Test
    fun serverConnectingAndDisConnectingScreensOpen() {
        val backend = BackendServer(SignatureHelper.getAppSignature(app)).start(0)
        System.setProperty("backend.base.url", "http://127.0.0.1:${backend.port()}/")
        try {
            val servers = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
            assertEquals(View.VISIBLE, servers.findViewById<View>(R.id.txt_action_bar_title).visibility)
            assertEquals(View.VISIBLE, servers.findViewById<View>(R.id.back_button).visibility)
            val content = servers.findViewById<View>(android.R.id.content)
            waitFor { texts(content).contains("Germany") }
            assertTrue(texts(content).containsAll(listOf("Operator A", "Operator B", "Germany", "Netherlands")))
        } finally {
            System.clearProperty("backend.base.url")
            backend.stop()
        }

        val connecting = Robolectric.buildActivity(ConnectingActivity::class.java).setup().get()
        // Off the VPN ad path the connection test passes at once.
        assertEquals(listOf("You are connected", "Select another server"),
            texts(connecting.findViewById(android.R.id.content)).filter { it.isNotEmpty() })
        connecting.findViewById<View>(R.id.exit_button).performClick()
        assertEquals("Do you want to stop connecting and leave?", latestDialogTexts()[2])

        val disConnecting = Robolectric.buildActivity(DisConnectingActivity::class.java).setup().get()
        assertEquals(listOf("Checking your connection…", "Please wait a moment."),
            texts(disConnecting.findViewById(android.R.id.content)))
        disConnecting.findViewById<View>(R.id.btn_close).performClick()
        assertEquals("Do you want to leave this page?", latestDialogTexts()[2])
    }

    @Test
    fun settingsListsItsPreferencesAndAChangedModeReachesTheStore() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        idle()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings_container)
            as SettingActivity.SettingsFragment
        assertEquals(11, fragment.preferenceScreen.preferenceCount)
        val shown = texts(fragment.listView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Mode", "VPN", "Per-app proxy", "Local DNS port", "10853")))

        val mode = fragment.findPreference<ListPreference>("pref_mode")!!
        assertEquals("VPN", mode.value)
        // The user picks the proxy-only mode in the preference's dialog.
        mode.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)
        idle()
        assertEquals("Proxy only", mode.summary)
        assertEquals("Proxy only", MMKV.defaultMMKV().decodeString("pref_mode"))

        settings.findViewById<View>(R.id.back_button).performClick()
        assertTrue(settings.isFinishing)
    }
}
