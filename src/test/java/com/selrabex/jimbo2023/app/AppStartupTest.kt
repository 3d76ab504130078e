/*
 * Runs App.onCreate and the boot receiver under Robolectric and checks what they store through
 * AppConfig: the device ID, the Iranian-user flag and the connection status. Preferences are
 * cleared before each test and the default time zone is restored after it, because both are
 * process-wide and the tests change them.
 */
package com.selrabex.jimbo2023.app

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import config.AppConfig
import config.AppConfig.ConfigKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppStartupTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    private val defaultZone = TimeZone.getDefault()

    @Before
    fun clearSettings() {
        // commit rather than apply, so the clear is written before the test reads anything.
        AppConfig.preferences.edit().clear().commit()
    }

    @After
    fun restoreZone() {
        TimeZone.setDefault(defaultZone)
    }

    private fun setAndroidId(id: String) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
    }

    @Test
    fun deviceIdIsStoredOnceAndKeptAcrossLaunches() {
        setAndroidId("first-device-id")
        // The first onCreate copies ANDROID_ID into UNIQUE_DEVICE_ID.
        app.onCreate()
        assertEquals("first-device-id", ConfigKey.UNIQUE_DEVICE_ID.getString())

        setAndroidId("second-device-id")
        // The stored ID is kept even though ANDROID_ID has changed, so it is written only once.
        app.onCreate()
        assertEquals("first-device-id", ConfigKey.UNIQUE_DEVICE_ID.getString())
    }

    /**
     * Sets the default zone and the server's flag, then reruns onCreate, which derives
     * IS_IRANIAN_USER from both; of the cases below, only Asia/Tehran with the flag true gives
     * true.
     */
    private fun iranianUser(zone: String, flagFromServer: Boolean): Boolean {
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        ConfigKey.IS_IRANIAN_USER_BY_SERVER.setBoolean(flagFromServer)
        app.onCreate()
        return ConfigKey.IS_IRANIAN_USER.getBoolean()
    }

    @Test
    fun iranianUserNeedsTehranZoneAndServerFlag() {
        assertTrue(iranianUser("Asia/Tehran", true))
        assertFalse(iranianUser("Asia/Tehran", false))
        assertFalse(iranianUser("Europe/Berlin", true))
        // a fixed offset equal to Tehran's is no Tehran zone
        assertFalse(iranianUser("GMT+03:30", true))
    }

    @Test
    fun bootCompletedAloneMarksTheConnectionIdle() {
        // CONNECTION_STATUS reads true when unset, and true means idle, not connected.
        assertTrue("idle by default", ConfigKey.CONNECTION_STATUS.getBoolean())
        ConfigKey.CONNECTION_STATUS.setBoolean(false)

        // MY_PACKAGE_REPLACED reaches the receiver but must leave the status false.
        MyBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertFalse(ConfigKey.CONNECTION_STATUS.getBoolean())

        // Sent through the system with the package set, so the manifest receiver gets it once the
        // looper runs.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ConfigKey.CONNECTION_STATUS.getBoolean())
    }
}
