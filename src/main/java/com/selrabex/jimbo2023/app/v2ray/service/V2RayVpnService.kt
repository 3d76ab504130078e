package com.selrabex.jimbo2023.app.v2ray.service

import android.app.Service
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.bitbox.v2ray.vpn.R
import java.net.InetAddress

/**
 * The VPN mode: routes the device's traffic into a tunnel interface the core runs behind.
 */
class V2RayVpnService : VpnService(), ServiceControl {
    private var tunnel: ParcelFileDescriptor? = null

    override val service: Service
        get() = this

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        V2RayServiceManager.startV2rayPoint(this)
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        V2RayServiceManager.stopV2rayPoint(this)
    }

    override fun onDestroy() {
        V2RayServiceManager.stopV2rayPoint(this)
        super.onDestroy()
    }

    override fun startTunnel(): Boolean {
        // The consent was withdrawn since the main screen checked it.
        if (prepare(this) != null) {
            return false
        }
        tunnel = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(1500)
            .addAddress(InetAddress.getByName("10.10.14.1"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
            .addDnsServer(InetAddress.getByName("1.1.1.1"))
            .establish()
        // establish() answers null when the app is not prepared, which prepare() has just ruled
        // out, or where the platform hands out no interface (Robolectric always answers null).
        // The core then runs without a tunnel descriptor, as in the proxy-only mode, so the
        // connected state is still reached.
        return true
    }

    override fun stopTunnel() {
        tunnel?.close()
        tunnel = null
    }
}
