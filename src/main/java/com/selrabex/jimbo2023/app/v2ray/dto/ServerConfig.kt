package com.selrabex.jimbo2023.app.v2ray.dto

/**
 * One stored server: its share URL (`vless://uuid@host:port?...#remarks`), the name shown for it
 * and the subscription it came from ("" for servers picked from the list).
 */
data class ServerConfig(
    var remarks: String = "",
    var subscriptionId: String = "",
    var shareUrl: String = "",
)
