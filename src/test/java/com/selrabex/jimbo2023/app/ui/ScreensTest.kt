/*
 * Opens the app's screens under Robolectric and compares the texts they show, gathered by a
 * recursive walk of the view tree, with the expected strings in order. Dialogs are read through
 * ShadowDialog's latest dialog, so each check reads whichever dialog the step before it opened.
 * The main-screen test also draws the window into a bitmap, saves it as a PNG under target/screens
 * and samples one pixel of the connect button. The settings test taps a drawer row with synthetic
 * touch events, picks a mode in the preference dialog and then checks whether connecting asks for
 * VPN consent or starts the proxy-only service.
 */
package com.selrabex.jimbo2023.app.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.VpnService
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import com.bitbox.v2ray.vpn.R
import com.google.gson.Gson
import com.selrabex.jimbo2023.app.dto.LocationModel
import com.selrabex.jimbo2023.app.dto.ServerModel
import com.selrabex.jimbo2023.app.events.EventBus
import com.selrabex.jimbo2023.app.ui.about.AboutActivity
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import com.selrabex.jimbo2023.app.ui.home.MainViewModel
import com.selrabex.jimbo2023.app.ui.privacy.PrivacyActivity
import com.selrabex.jimbo2023.app.ui.setting.SettingActivity
import com.selrabex.jimbo2023.app.v2ray.service.V2RayProxyOnlyService
import event.SelectServerEvent
import model.SettingsConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Every screen and dialog opens with its views and texts. Splash, its update-required dialog
 * and the server list need the backend: BackendDataLayerTest opens them; the disconnect dialog:
 * LaunchAndDisconnectTest; DisConnecting: DisConnectingAndDirectConnectTest.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Moves the main looper's clock by millis and runs every task due by then; 0 runs only what is
     * already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The texts of the visible text views under [view], buttons included, in layout order. */
    private fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, so children of a GONE or INVISIBLE group add
        // nothing even when they are visible themselves.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons are TextViews, so their labels are collected here as single entries.
        view is TextView -> listOf(view.text.toString())
        // Children are visited in index order, and each yields its own list, flattened in turn.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Fails unless the most recent dialog is showing, then reads its decor view, so the title,
     * message and buttons all appear in order.
     */
    private fun latestDialogTexts(): List<String> {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return texts(dialog.window!!.decorView)
    }

    @Test
    fun privacyAndAboutOpen() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // Exactly three texts, with the accept button's label last.
        assertEquals(listOf(app.getString(R.string.txt_privacy), app.getString(R.string.txt_term_of_service), "Accept"),
            texts(privacy.findViewById(android.R.id.content)))

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(listOf(app.getString(R.string.app_name)), texts(about.findViewById(android.R.id.content)))
        // The back button only finishes the screen.
        about.findViewById<View>(R.id.back_button).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mainShowsItsStatusDrawerAndDialogs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Only the first two texts are fixed here: the status and the server prompt.
        assertEquals(listOf("Not connected", "Choose a server"), texts(main.findViewById(R.id.drawer_layout)).take(2))
        // The connect button in the disconnected look and the flag placeholder are shown.
        val button = main.findViewById<ImageView>(R.id.iv_connection_status)
        assertTrue(button.isShown)
        val flag = main.findViewById<ImageView>(R.id.iv_country_flag)
        assertTrue(flag.isShown && flag.drawable != null)
        // The screenshot shows them: the button in the disconnected red.
        val bitmap = Bitmap.createBitmap(main.window.decorView.width, main.window.decorView.height, Bitmap.Config.ARGB_8888)
        main.window.decorView.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // The PNG is written at quality 100; PNG is lossless, so the file keeps the drawn pixels.
        File("target/screens/main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        // The pixel sampled is at the button's horizontal centre and one fifth of its height down;
        // for a button at (40, 100) that is 96×96, this is (88, 119). The value is compared as an
        // opaque ARGB int.
        assertEquals(0xFFC62828.toInt(), bitmap.getPixel(at[0] + button.width / 2, at[1] + button.height / 5))

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation, so a single idle is enough for isDrawerOpen to report it.
        drawer.openDrawer(GravityCompat.END, false)
        idle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.END))
        val menu = main.findViewById<RecyclerView>(R.id.rv_menu)
        // Six rows, with Settings last; the settings test relies on this order when it taps child
        // 5.
        assertEquals(listOf("Home", "Servers", "Privacy policy", "Share with friends", "About us", "Settings"), texts(menu))

        // Back on Main shows the leave dialog instead of closing the screen.
        main.onBackPressed()
        assertEquals(listOf("Do you want to leave this page?", "No", "Yes"), latestDialogTexts())

        app.sendBroadcast(Intent("com.bitbox.v2ray.vpn.action.activity").setPackage(app.packageName)
            .putExtra("key", 61).putExtra("content", "-1"))
        idle()
        assertEquals(listOf(app.getString(R.string.try_other_server), "No, keep trying", "Select another server"),
            latestDialogTexts())

        val update = Gson().fromJson("""{"appUpdate": {"version": 9.0, "forceUpdate": false, "downloadUrl": ""}}""",
            SettingsConfig::class.java)
        // Setting the view model's LiveData directly shows the update dialog without the backend;
        // containsAll is used because the dialog's other texts are not fixed here.
        ViewModelProvider(main)[MainViewModel::class.java].serverUpdates.value = update
        idle()
        assertTrue(latestDialogTexts().containsAll(listOf("Later", "Update")))
    }

    @Test
    fun connectingOpensWithItsExitDialog() {
        val connecting = Robolectric.buildActivity(ConnectingActivity::class.java).setup().get()
        // Off the VPN ad path the connection test passes at once.
        assertEquals(listOf("You are connected", "Select another server"),
            texts(connecting.findViewById(android.R.id.content)).filter { it.isNotEmpty() })
        connecting.findViewById<View>(R.id.exit_button).performClick()
        assertEquals(listOf("Do you want to stop connecting and leave?", "No", "Yes"), latestDialogTexts())
    }

    @Test
    fun settingsOpensFromTheDrawerAndItsModeDecidesTheConnectPath() {
        val server = ServerModel("Server 1", "50", "vless://id@127.0.0.1:1?security=none#s1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // A server is chosen through EventBus so that the connect click at the end of each round
        // has something to connect to.
        EventBus.post(SelectServerEvent(LocationModel("Germany", "", false, listOf(server)), 0))
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.findViewById<RecyclerView>(R.id.rv_menu)
        // Two rounds: list index 1 gives "Proxy only", then index 0 gives "VPN"; the second round
        // checks that the new mode replaces the first.
        for ((choice, mode) in listOf(1 to "Proxy only", 0 to "VPN")) {
            drawer.openDrawer(GravityCompat.END, false)
            idle()
            assertEquals("Settings", texts(menu).last())
            // Child 5 is the sixth row, Settings, following the order checked in the drawer test.
            val item = menu.getChildAt(5)
            // The row's centre in the RecyclerView's own coordinates, which is what
            // dispatchTouchEvent expects.
            val (x, y) = item.left + item.width / 2f to item.top + item.height / 2f
            val now = SystemClock.uptimeMillis()
            menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            // A down and an up at the same point 50 ms apart form a tap, so the row's own click
            // handling runs as it would for a user.
            menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            // nextStartedActivity removes the intent it returns, so each round reads only its own
            // launch.
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(SettingActivity::class.java.name, opened.component!!.className)

            // Built from the recorded intent, so SettingActivity receives the extras that Main
            // sent.
            val settings = Robolectric.buildActivity(SettingActivity::class.java, opened).setup().get()
            idle()
            val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings_container)
                as SettingActivity.SettingsFragment
            // The settings screen has 11 preferences, and the menu button is hidden on it.
            assertEquals(11, fragment.preferenceScreen.preferenceCount)
            assertFalse(settings.findViewById<View>(R.id.menu_button).isShown)
            // 10853 is the local DNS port shown as that preference's text.
            assertTrue(texts(fragment.listView).containsAll(listOf("Mode", "Per-app proxy", "Local DNS port", "10853")))
            // The user picks the mode in the preference's dialog, then goes back to Main.
            fragment.findPreference<ListPreference>("pref_mode")!!.performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, choice, choice.toLong())
            idle()
            // The summary follows the chosen entry, which shows that the pick was stored.
            assertEquals(mode, fragment.findPreference<ListPreference>("pref_mode")!!.summary)
            settings.findViewById<View>(R.id.back_button).performClick()
            assertTrue(settings.isFinishing)
            // Lets 300 ms pass after SettingActivity finishes, before Main's connect button is
            // clicked.
            idle(300)

            main.findViewById<View>(R.id.connection_layout).performClick()
            idle()
            // Proxy only starts its service at once; VPN asks for consent first.
            val consent = VpnService.prepare(main)!!
            // Drains every activity Main started and looks for one equal to the consent intent;
            // only the VPN round must have launched it.
            assertEquals(mode == "VPN", generateSequence { shadowOf(main).nextStartedActivity }.any { it.filterEquals(consent) })
            // Proxy-only mode starts V2RayProxyOnlyService at once; VPN mode starts no service
            // before consent.
            assertEquals(if (mode == "VPN") null else V2RayProxyOnlyService::class.java.name,
                shadowOf(app).nextStartedService?.component?.className)
        }
    }
}
