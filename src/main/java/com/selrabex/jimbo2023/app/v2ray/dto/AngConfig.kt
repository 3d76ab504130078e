package com.selrabex.jimbo2023.app.v2ray.dto

/**
 * The legacy configuration that older versions kept as JSON under "ang_config" in the default
 * preferences: the server list, the index of the selected server and the subscriptions.
 */
data class AngConfig(
    var index: Int = 0,
    var vmess: ArrayList<VmessBean> = ArrayList(),
    var subItem: ArrayList<SubItemBean> = ArrayList(),
) {
    data class VmessBean(
        var guid: String = "",
        var address: String = "",
        var port: Int = 0,
        var id: String = "",
        var security: String = "",
        var remarks: String = "",
        var subid: String = "",
        // 1 vmess, 3 shadowsocks, 4 socks, 5 vless, 6 trojan
        var configType: Int = 1,
    )

    data class SubItemBean(
        var id: String = "",
        var remarks: String = "",
        var url: String = "",
    )
}
