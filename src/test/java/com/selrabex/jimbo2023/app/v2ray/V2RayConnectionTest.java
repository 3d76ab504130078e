/*
 * Runs the V2Ray connect and disconnect flow under Robolectric against a loopback ServerSocket
 * opened for each test, whose port is used as the selected server's port so the delay test has a
 * real TCP endpoint. Tests select a server, start the core with V2RayServiceManager.startV2Ray and
 * run the service it started, then read the service's numbered activity messages and the texts on
 * the screens. The numbers are 31 after a start, 32 after a failed start, 41 after a disconnect,
 * 11 in answer to the register message and 61 for a delay reply. One test also runs an in-process
 * BackendServer that the app reaches through the backend.base.url system property.
 */
package com.selrabex.jimbo2023.app.v2ray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.LocationAdapter;
import backend.BackendServer;
import com.bitbox.v2ray.vpn.R;
import com.google.android.gms.ads.MobileAds;
import com.selrabex.jimbo2023.app.events.EventBus;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity;
import com.selrabex.jimbo2023.app.services.ConnectionTimerService;
import com.selrabex.jimbo2023.app.v2ray.service.V2RayProxyOnlyService;
import com.selrabex.jimbo2023.app.v2ray.service.V2RayServiceManager;
import com.selrabex.jimbo2023.app.v2ray.service.V2RayVpnService;
import com.tencent.mmkv.MMKV;

import config.AppConfig.ConfigKey;
import event.SelectServerEvent;
import security.SignatureHelper;
import storage.SelectedServerHandler;
import storage.ServerStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

/** Picking a server, connecting through the V2Ray service, its messages, and disconnecting. */
@RunWith(RobolectricTestRunner.class)
public class V2RayConnectionTest extends V2RayTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened in setUp and closed in tearDown, so each test has a fresh port.
     */
    private ServerSocket server;

    @Before
    public void setUp() throws Exception {
        // A local server that accepts TCP connects, so the delay test has something to reach.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(false);
        // Ads off and not loaded through the VPN, so no ad step holds up the connect flow unless a
        // test turns it back on.
        ConfigKey.LOAD_ADS_BY_VPN.setBoolean(false);
        // A null prepare result counts as VPN consent already given.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void tearDown() throws Exception {
        stopAll();
        // Closed after the services stop.
        server.close();
        // Ad load requests and test fill are reset so they do not carry into the next test.
        MobileAds.resetForTest();
    }

    /**
     * Selects the first server of a location on the given port, starts the core and runs the VPN
     * service, leaving a running connection.
     */
    private void connectedService(int port) {
        SelectedServerHandler.select(location(port), 0);
        V2RayServiceManager.startV2Ray(app);
        runStartedService(V2RayVpnService.class);
    }

    @Test
    public void serverPickedInTheListShowsOnMain() throws Exception {
        // Started on port 0, so the system picks a free port, which is read back through
        // backend.port().
        BackendServer backend = new BackendServer(SignatureHelper.getAppSignature(app)).start(0);
        // Set before any screen opens, so the app's requests go to the local backend.
        System.setProperty("backend.base.url", "http://127.0.0.1:" + backend.port() + "/");
        try {
            backend.replaceData("operators",
                    "[{\"name\":\"Operator A\",\"countries\":[" + locationJson(server.getLocalPort()) + "]}]");
            MainActivity main = main();
            // visible() attaches and lays out the window, so the RecyclerViews create their rows.
            ServerActivity list = Robolectric.buildActivity(ServerActivity.class).setup().visible().get();
            // Waits for the RecyclerView whose adapter is a LocationAdapter and which already has
            // a row.
            RecyclerView countries = waitFor(() -> (RecyclerView) find(list.getWindow().getDecorView(),
                    v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof LocationAdapter
                            && ((RecyclerView) v).getChildCount() > 0));
            // Clicking the location row opens its nested server list, whose first row appears
            // later.
            countries.getChildAt(0).findViewById(R.id.ll_location).performClick();
            View serverRow = waitFor(() -> ((RecyclerView) countries.getChildAt(0).findViewById(R.id.rv_servers)).getChildAt(0));
            serverRow.findViewById(R.id.ll_server).performClick();
            // 300 ms lets the list screen finish and Main show the selection.
            idleFor(300);

            assertTrue(list.isFinishing());
            assertEquals("Germany", text(main, R.id.tv_country_name));
            assertEquals("Frankfurt", text(main, R.id.tv_server_name));
            String guid = MMKV.defaultMMKV().decodeString("SELECTED_SERVER");
            // The stored config of the selected guid has the share URL built for the socket's
            // port.
            assertEquals(address(server.getLocalPort()), ServerStorage.getServerConfig(guid).getShareUrl());
        } finally {
            // The finally block stops the backend and clears the property even when an assertion
            // fails, so other tests use the default backend URL.
            backend.stop();
            System.clearProperty("backend.base.url");
        }
    }

    @Test
    public void connectShowsConnectedTimerAndSpeedsAndTheDialogDisconnects() throws Exception {
        MainActivity main = main();
        // Posting the event directly selects the server without the list screen.
        EventBus.post(new SelectServerEvent(location(server.getLocalPort()), 0));
        assertEquals("Frankfurt", text(main, R.id.tv_server_name));

        main.findViewById(R.id.connection_layout).performClick();
        // The click starts the VPN service, which is then run by hand.
        V2RayVpnService vpn = runStartedService(V2RayVpnService.class);
        assertTrue(V2RayServiceManager.v2rayPoint.getIsRunning());
        assertNotNull(activityMessage(31));
        // 1100 ms of looper time lets Main show connected and the first speed values.
        idleFor(1100);
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_connection_status));
        assertEquals("0KB/s", text(main, R.id.tv_download_speed));
        assertEquals("0KB/s", text(main, R.id.tv_upload_speed));
        // Runs the timer service, then waits until the timer text has moved off zero.
        runStartedService(ConnectionTimerService.class);
        waitFor(() -> !"00:00:00".equals(text(main, R.id.tv_timer)));
        // Removes and destroys the timer service, the last one added.
        services.remove(services.size() - 1).destroy();

        main.findViewById(R.id.connection_layout).performClick();
        // Clicking while connected opens a dialog; its disconnect button stops the core.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnect).performClick();
        idle();
        assertFalse(V2RayServiceManager.v2rayPoint.getIsRunning());
        // The VPN service stopped itself, and the activity got key 41.
        assertTrue(shadowOf(vpn).isStoppedBySelf());
        assertNotNull(activityMessage(41));
        assertEquals(main.getString(R.string.connection_not_connected), text(main, R.id.tv_connection_status));
    }

    @Test
    public void reopenedWhileConnectedShowsTheStoredServerAsConnected() throws Exception {
        connectedService(server.getLocalPort());
        // Set after the service started, so the connected status below is not the startup state.
        ConfigKey.CONNECTION_STATUS.setBoolean(false);

        // Main opened while the core runs shows the stored server and the connected status.
        MainActivity main = main();
        assertEquals("Germany", text(main, R.id.tv_country_name));
        assertEquals("Frankfurt", text(main, R.id.tv_server_name));
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_connection_status));
        // The main screen's register message (key 1) is answered with "running".
        assertNotNull(activityMessage(11));
    }

    @Test
    public void delayOfAReachableServerIsItsConnectTimeAndConnectingShowsAvailable() throws Exception {
        connectedService(server.getLocalPort());
        // With ads loaded through the VPN, ConnectingActivity waits for the service's delay reply
        // before it loads the connect ad.
        ConfigKey.LOAD_ADS_BY_VPN.setBoolean(true);
        ConfigKey.CONNECTION_STATUS.setBoolean(false);
        ConfigKey.INT_CON_ACTIVE.setBoolean(true);
        ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT.setString("connect-unit");
        // Test fill, so the ad loads and shows.
        MobileAds.setTestFill(true);

        ConnectingActivity connecting = Robolectric.buildActivity(ConnectingActivity.class).setup().get();
        Intent reply = waitFor(() -> activityMessage(61));
        // The reply's content is the delay in milliseconds as a decimal string.
        long delay = Long.parseLong(reply.getStringExtra("content"));
        // A loopback connect takes from 0 up to below 6000 ms.
        assertTrue(delay >= 0 && delay < 6000);
        idle();
        // The text is the available string formatted with that delay.
        assertEquals(connecting.getString(R.string.connection_test_available, delay),
                text(connecting, R.id.connection_text_view));
        // The shown ad closed the screen: a later reply (Main's own delay test) loads no second ad.
        assertTrue(connecting.isFinishing());
        // Sends the same reply again, as MainActivity's own delay test would.
        V2RayServiceManager.INSTANCE.sendMsg2UI(app, 61, reply.getStringExtra("content"));
        idle();
        // The connect unit was requested only once, since the finishing screen ignored the second
        // reply.
        assertEquals(1, Collections.frequency(MobileAds.loadRequests(), "connect-unit"));
    }

    @Test
    public void delayOfAnUnreachableServerIsMinusOneAndConnectingCannotConnect() throws Exception {
        int closedPort;
        // The port is bound and then released, so nothing listens on it when the delay test
        // connects.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        connectedService(closedPort);
        ConfigKey.LOAD_ADS_BY_VPN.setBoolean(true);

        ConnectingActivity connecting = Robolectric.buildActivity(ConnectingActivity.class).setup().get();
        // An unreachable server's delay reply is "-1".
        assertEquals("-1", waitFor(() -> activityMessage(61)).getStringExtra("content"));
        idle();
        assertEquals(connecting.getString(R.string.try_other_server), text(connecting, R.id.status_text));
        // On that reply the screen also sent a disconnect broadcast.
        assertFalse(broadcasts("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter").isEmpty());
    }

    @Test
    public void proxyModeStartsTheProxyOnlyServiceAndAModeChangeKeepsTheNewCore() {
        SelectedServerHandler.select(location(server.getLocalPort()), 0);
        // Proxy only mode makes startV2Ray start V2RayProxyOnlyService instead of the VPN service.
        MMKV.defaultMMKV().encode("pref_mode", "Proxy only");
        V2RayServiceManager.startV2Ray(app);
        runStartedService(V2RayProxyOnlyService.class);
        assertTrue(V2RayServiceManager.v2rayPoint.getIsRunning());
        assertNotNull(activityMessage(31));

        // Back to VPN: the let-go proxy-only service is destroyed after the VPN service started.
        MMKV.defaultMMKV().encode("pref_mode", "VPN");
        V2RayServiceManager.startV2Ray(app);
        runStartedService(V2RayVpnService.class);
        // services.remove(0) is the proxy-only service, added first; it is destroyed only after
        // the VPN service has started.
        services.remove(0).destroy();
        // Sends the register message, key 1, to the service.
        V2RayServiceManager.INSTANCE.sendMsg2Service(app, 1, "");
        idle();
        assertTrue(V2RayServiceManager.v2rayPoint.getIsRunning());
        // The core still runs and the answer is 11, so destroying the old service did not stop the
        // new core.
        assertNotNull(activityMessage(11));
    }

    @Test
    public void startWithoutAStoredServerFailsAndStops() {
        // The selected guid has no stored config.
        MMKV.defaultMMKV().encode("SELECTED_SERVER", "missing");
        V2RayServiceManager.startV2Ray(app);
        V2RayVpnService vpn = runStartedService(V2RayVpnService.class);
        assertNotNull(activityMessage(32));
        assertTrue(shadowOf(vpn).isStoppedBySelf());
        // No ACTION_STARTED broadcast was sent, and the service stopped itself after sending key
        // 32.
        assertTrue(broadcasts(V2RayServiceManager.ACTION_STARTED).isEmpty());
    }
}
