package com.selrabex.jimbo2023.app.v2ray.service

import android.app.Service

/**
 * What V2RayServiceManager needs from the service it runs the core in.
 */
interface ServiceControl {
    val service: Service

    /** Sets up the tunnel the core runs behind; false when it cannot be set up. */
    fun startTunnel(): Boolean

    fun stopTunnel()
}
