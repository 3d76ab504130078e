package com.selrabex.jimbo2023.app.dto

/** One server; address is its share URL (vless://uuid@host:port?...#remarks). */
data class ServerModel(
    var name: String = "",
    var ping: String = "",
    var address: String = "",
    var isSelected: Boolean = false,
)
