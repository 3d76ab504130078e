/*
 * Checks, under Robolectric, how the app's own ad code behaves against MobileAds as it acts in
 * these tests, and that MMKV keeps values apart per instance ID. Each test starts and ends with
 * MobileAds.resetForTest, so recorded load requests and the fill setting do not carry from one
 * test to the next. ShadowLog is cleared first, so events() sees only the current test's analytics
 * lines. The ad tests drive the app's callbacks and then read the results back from activity
 * fields, the recorded requests and the logged events.
 */
package ads

import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.selrabex.jimbo2023.app.App
import com.selrabex.jimbo2023.app.ui.DisConnectingActivity
import com.tencent.mmkv.MMKV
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
import org.robolectric.shadows.ShadowLog

/** The ad stand-in answers no fill unless a test fills it; the MMKV stand-in keeps values per ID. */
@RunWith(RobolectricTestRunner::class)
class AdAndStoreStandInsTest {
    /**
     * Read on each use, because Robolectric builds a new application for every test; the cast
     * assumes the test application is App.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * Runs every task already due on the main looper without moving its clock; the ad results are
     * checked only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The analytics events logged so far, as "name: detail". */
    private fun events() = ShadowLog.getLogsForTag("FA").mapNotNull {
        // Turns each FA line of the form "name=X, params={detail=Y}", with or without a trailing
        // ", label=...", into "X: Y"; the lazy detail group stops before the label, and lines that
        // do not match are dropped. For example "name=AppOpenAdFailedToLoad1.1, params={detail=}"
        // gives "AppOpenAdFailedToLoad1.1: ".
        Regex("name=([^,]+), params=\\{detail=(.*?)(, label=.*)?\\}$").find(it.msg)?.let { m ->
            "${m.groupValues[1]}: ${m.groupValues[2]}"
        }
    }

    @Before
    fun reset() {
        MobileAds.resetForTest()
        ShadowLog.clear()
    }

    @After
    fun resetFill() = MobileAds.resetForTest()

    @Test
    fun theAppsAdLoadsAnswerNoFillByDefault() {
        ConfigKey.APP_OPEN_AD_UNIT.setString("app-open-unit")
        val appOpen = app.AppOpenAdManager()
        // loadAd only starts the request, so isLoading is still true until the looper delivers the
        // answer.
        appOpen.loadAd(app)
        assertTrue(appOpen.isLoading)
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(true)
        ConfigKey.BANNER_NATIVE_AD_UNIT_1.setString("native-unit")
        // With ads on and a native unit set, building DisConnectingActivity asks for its native
        // ad, which adds a second request.
        val screen = Robolectric.buildActivity(DisConnectingActivity::class.java).setup().get()
        idle()

        // Requests are recorded in call order, so the app-open unit comes first.
        assertEquals(listOf("app-open-unit", "native-unit"), MobileAds.loadRequests())
        assertFalse(appOpen.isLoading)
        assertFalse(appOpen.isAdAvailable())
        assertNull(screen.nativeAd)
        val noFill = "domain: com.google.android.gms.ads, code: 3, message: No fill."
        // The message argument prints all logged events if the check fails.
        assertTrue(events().toString(), "NatDisDialogAdFailedToLoad1.1: $noFill" in events())
        // Only the prefix is checked, because this event's detail is not asserted here.
        assertTrue("AppOpenAdFailedToLoad1.1: " in events())
    }

    @Test
    fun afterTheTestsFillAnInterstitialIsShownAndDismissedThroughTheAppsCallbacks() {
        val screen = Robolectric.buildActivity(DisConnectingActivity::class.java).setup().get()
        val request = AdRequest.Builder().build()
        // This first load gets no fill, so the callback must leave interstitialAd null.
        InterstitialAd.load(screen, "disconnect-unit", request, DisconnectInterstitialLoadCallback(screen))
        idle()
        assertNull(screen.interstitialAd)

        // From here on, loads are answered with an ad, and the same callback class stores it on
        // the screen.
        MobileAds.setTestFill(true)
        InterstitialAd.load(screen, "disconnect-unit", request, DisconnectInterstitialLoadCallback(screen))
        idle()
        val ad = screen.interstitialAd!!
        assertFalse(screen.isFinishing)
        // Showing runs the full-screen callbacks; dismissal clears the field and finishes the
        // screen, as the asserts below show.
        ad.show(screen)
        idle()

        assertNull(screen.interstitialAd)
        assertTrue(screen.isFinishing)
        assertEquals(listOf("disconnect-unit", "disconnect-unit"), MobileAds.loadRequests())
        // Every load, show, impression and dismiss event carries the WithoutVPN detail, and the
        // failed load also appends the error text.
        assertEquals(
            listOf(
                "IntDisAdFailedToLoad1.1: WithoutVPN - Error:domain: com.google.android.gms.ads, code: 3, message: No fill.",
                "IntDisAdLoaded1.1: WithoutVPN",
                "IntDisAdShowedFullScreenContent1.1: WithoutVPN",
                "IntDisAdImpression1.1: WithoutVPN",
                "IntDisAdDismissedFullScreenContent1.1: WithoutVPN",
            ),
            events().filter { it.startsWith("IntDis") },
        )
    }

    @Test
    fun mmkvKeepsValuesPerIdAcrossInstances() {
        // MMKV has to be initialized before any instance is opened.
        MMKV.initialize(app)
        MMKV.mmkvWithID("MAIN").encode("SELECTED_SERVER", "guid-main")
        MMKV.mmkvWithID("SETTING").encode("SELECTED_SERVER", "guid-setting")
        MMKV.defaultMMKV().encode("pref_mode", "VPN")

        assertEquals("guid-main", MMKV.mmkvWithID("MAIN").decodeString("SELECTED_SERVER"))
        assertEquals("guid-setting", MMKV.mmkvWithID("SETTING").decodeString("SELECTED_SERVER"))
        // The default instance is separate from MAIN and SETTING, so a key written only to those
        // reads as null here.
        assertNull(MMKV.defaultMMKV().decodeString("SELECTED_SERVER"))
        assertEquals("VPN", MMKV.defaultMMKV().decodeString("pref_mode"))
        // Removing the key from MAIN leaves SETTING's copy, which is then SETTING's only key.
        MMKV.mmkvWithID("MAIN").removeValueForKey("SELECTED_SERVER")
        assertNull(MMKV.mmkvWithID("MAIN").decodeString("SELECTED_SERVER"))
        assertEquals(listOf("SELECTED_SERVER"), MMKV.mmkvWithID("SETTING").allKeys().toList())
    }
}
