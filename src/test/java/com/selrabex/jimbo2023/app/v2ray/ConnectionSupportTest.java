/*
 * Exercises background work under Robolectric: the connection timer service, the usage limit that
 * ends a connection once the stored timer passes it, the push-message service, moving an old
 * preference-stored server list into MMKV, and copying geo data files out of the assets. Results
 * that arrive off the main thread are awaited with waitFor from the shared V2RayTestSupport base,
 * and tearDown calls its stopAll after every test. Each test first turns ads off and sets a null
 * VPN prepare result.
 */
package com.selrabex.jimbo2023.app.v2ray;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.bitbox.v2ray.vpn.R;
import com.google.firebase.messaging.RemoteMessage;
import com.selrabex.jimbo2023.app.services.ConnectionTimerService;
import com.selrabex.jimbo2023.app.services.FirebaseMessagingService;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;
import com.selrabex.jimbo2023.app.v2ray.dto.ServerConfig;
import com.selrabex.jimbo2023.app.v2ray.service.V2RayServiceManager;
import com.selrabex.jimbo2023.app.v2ray.service.V2RayVpnService;
import com.tencent.mmkv.MMKV;

import config.AppConfig.ConfigKey;
import storage.SelectedServerHandler;
import storage.ServerStorage;
import util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The connection timer and its limit, push messages, the legacy migration and the geo files. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionSupportTest extends V2RayTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(false);
        // With a null prepare result, VpnService.prepare reports consent as already given, so the
        // VPN service can start without a consent screen.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void tearDown() {
        stopAll();
    }

    @Test
    public void timerCountsOnFromItsStartAndStoresTheCount() throws Exception {
        // The timer starts from 5, so its first tick reports 6.
        Intent start = new Intent(app, ConnectionTimerService.class).putExtra(ConnectionTimerService.TIME_EXTRA, 5);
        ServiceController<ConnectionTimerService> timer =
                Robolectric.buildService(ConnectionTimerService.class, start).create().startCommand(0, 1);
        // Added to the shared services list from the base class.
        services.add(timer);
        // Two ticks are needed before the restart, so that 6 and 7 can be checked.
        waitFor(() -> broadcasts(ConnectionTimerService.TIMER_UPDATED).size() >= 2);
        // A second start, as on reconnecting, replaces the count instead of running beside it.
        timer.withIntent(new Intent(start).putExtra(ConnectionTimerService.TIME_EXTRA, 20)).startCommand(0, 2);
        waitFor(() -> timerTicks().contains(23));
        timer.destroy();
        // The stored count is at least 7, so the ticks were written to CONNECTION_TIMER as well as
        // broadcast.
        assertTrue(ConfigKey.CONNECTION_TIMER.getInt() >= 7);

        List<Integer> ticks = timerTicks();
        // The first two ticks are 6 and 7: each tick is the previous value plus one.
        assertEquals(List.of(6, 7), ticks.subList(0, 2));
        int restart = ticks.indexOf(21);
        // From the first 21 up to 23 the ticks are 21, 22, 23, which shows that the old count
        // stopped when the new one began.
        assertEquals(List.of(21, 22, 23), ticks.subList(restart, ticks.indexOf(23) + 1));
    }

    /**
     * Reads TIME_EXTRA from every TIMER_UPDATED broadcast in the order they were sent, using 0
     * when the extra is missing.
     */
    private static List<Integer> timerTicks() {
        List<Integer> ticks = new ArrayList<>();
        for (Intent tick : broadcasts(ConnectionTimerService.TIMER_UPDATED)) {
            ticks.add(tick.getIntExtra(ConnectionTimerService.TIME_EXTRA, 0));
        }
        return ticks;
    }

    @Test
    public void passingTheLimitDisconnectsAndPostsTheLimitNotification() throws Exception {
        SelectedServerHandler.select(location(1), 0);
        V2RayServiceManager.startV2Ray(app);
        // Runs the VPN service that startV2Ray started, so the core is running before the timer is
        // checked.
        runStartedService(V2RayVpnService.class);
        ConfigKey.USER_CONNECTION_LIMIT.setInt(10);
        // Limit and timer are both 10, so the timer's next tick passes the limit.
        ConfigKey.CONNECTION_TIMER.setInt(10);
        ConfigKey.CONNECTION_STATUS.setBoolean(false);

        MainActivity main = main();
        // Main shows connected before the timer runs, so the later status change comes from the
        // limit.
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_connection_status));
        runStartedService(ConnectionTimerService.class);
        waitFor(() -> !V2RayServiceManager.v2rayPoint.getIsRunning());
        // Gives Main 1600 ms of looper time to show the disconnected status after the core stops.
        idleFor(1600);

        assertEquals(main.getString(R.string.connection_not_connected), text(main, R.id.tv_connection_status));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The limit notification is posted under id 121.
        Notification limit = shadowOf(manager).getNotification(121);
        assertNotNull(limit);
        assertEquals(main.getString(R.string.notification_connection_limit_title),
                shadowOf(limit).getContentTitle().toString());
    }

    @Test
    public void pushWithALinkPostsANotificationThatOpensIt() {
        FirebaseMessagingService push = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        String link = "https://play.google.com/store/apps/details?id=com.bitbox.v2ray.vpn";
        // A push whose data holds only a "link" entry.
        push.onMessageReceived(new RemoteMessage(Collections.singletonMap("link", link)));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's content PendingIntent wraps an intent that opens the link.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Uri.parse(link), open.getData());
        // The intent is pinned to the com.android.vending package, so a store link opens in that
        // app.
        assertEquals("com.android.vending", open.getPackage());

        push.onNewToken("token-1");
        // A new token is stored under FCM_TOKEN.
        assertEquals("token-1", ConfigKey.FCM_TOKEN.getString());
    }

    @Test
    public void legacyAngConfigIsMigratedAndRemoved() throws Exception {
        SharedPreferences legacy = PreferenceManager.getDefaultSharedPreferences(app);
        // An old-format config in the default SharedPreferences: index 0, one vmess-list server
        // with configType 5 and guid g1, and one subscription, plus a pref_mode value.
        legacy.edit().putString("pref_mode", "Proxy only").putString("ang_config",
                "{\"index\":0,\"vmess\":[{\"guid\":\"g1\",\"address\":\"127.0.0.1\",\"port\":1080,\"id\":\"u1\","
                        + "\"remarks\":\"Old server\",\"configType\":5}],"
                        + "\"subItem\":[{\"id\":\"s1\",\"remarks\":\"Sub\",\"url\":\"https://example.org/sub\"}]}").commit();

        // Opening Main runs the migration.
        main();
        // The old key is removed only when migration succeeds.
        waitFor(() -> !legacy.contains("ang_config"));
        assertEquals(app.getString(R.string.migration_success), waitFor(ShadowToast::getTextOfLatestToast));
        ServerConfig migrated = ServerStorage.getServerConfig("g1");
        assertEquals("Old server", migrated.getRemarks());
        // The share URL is built from the id, address, port and remarks, with the remark's space
        // encoded as %20.
        assertEquals("vless://u1@127.0.0.1:1080?security=none#Old%20server", migrated.getShareUrl());
        // Index 0 of the old list selects its first server, g1.
        assertEquals("g1", MMKV.defaultMMKV().decodeString("SELECTED_SERVER"));
        assertEquals("Proxy only", MMKV.defaultMMKV().decodeString("pref_mode"));
        // The subscription is stored in the "SUB" MMKV instance under its id s1.
        assertTrue(MMKV.mmkvWithID("SUB").decodeString("s1").contains("example.org/sub"));
    }

    @Test
    public void malformedAngConfigIsKeptAndReportedAsFailedAndRetriesStoreAGoodServerOnce() throws Exception {
        SharedPreferences legacy = PreferenceManager.getDefaultSharedPreferences(app);
        // The first server has no guid and the second has an unknown configType 99, so the
        // migration cannot finish.
        legacy.edit().putString("ang_config", "{\"vmess\":[{\"address\":\"127.0.0.1\",\"port\":1080,"
                + "\"id\":\"u1\",\"configType\":5},{\"configType\":99}]}").commit();

        // Three openings of Main, each waiting for one more toast than before; shown copies the
        // loop counter because the lambda needs an effectively final value.
        for (int start = 1; start <= 3; start++) {
            main();
            int shown = start;
            waitFor(() -> ShadowToast.shownToastCount() >= shown);
        }
        assertEquals(app.getString(R.string.migration_fail), ShadowToast.getTextOfLatestToast());
        // A failed migration keeps the old key, so the next opening tries again.
        assertTrue(legacy.contains("ang_config"));
        // After three attempts only one server is stored: the good server is not added again on a
        // retry.
        assertEquals(1, ServerStorage.getServerGuids().size());
    }

    @Test
    public void geoAssetsAreCopiedOnceAndNotOverwritten() throws Exception {
        // Both files live under Utils.userAssetPath.
        File geoip = new File(Utils.userAssetPath(app), "geoip.dat");
        File geosite = new File(Utils.userAssetPath(app), "geosite.dat");
        main();
        // A file exists as soon as the copy opens it: wait for all of its bytes.
        waitFor(() -> copied(geoip) && copied(geosite));
        try (InputStream asset = app.getAssets().open("geoip.dat")) {
            // The first copy is byte-for-byte equal to the asset.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(geoip.toPath()));
        }

        // geoip is overwritten with other content and geosite is deleted before Main opens again.
        Files.write(geoip.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        assertTrue(geosite.delete());
        main();
        waitFor(() -> copied(geosite));
        // Only the missing file is copied again; an existing file is kept even when its content
        // differs from the asset.
        assertEquals("kept", new String(Files.readAllBytes(geoip.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Compares the file's length with the asset of the same name; an IOException is rethrown as an
     * AssertionError, so it fails the test rather than making waitFor keep waiting.
     */
    private boolean copied(File file) {
        try (InputStream asset = app.getAssets().open(file.getName())) {
            return file.length() == asset.readAllBytes().length;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
