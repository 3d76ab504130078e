package com.selrabex.jimbo2023.app.v2ray.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The proxy-only mode (pref_mode other than "VPN"): the core runs without a tunnel interface.
 */
class V2RayProxyOnlyService : Service(), ServiceControl {
    override val service: Service
        get() = this

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        V2RayServiceManager.startV2rayPoint(this)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        V2RayServiceManager.stopV2rayPoint(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun startTunnel(): Boolean = true

    override fun stopTunnel() {}
}
