package migration

import android.content.SharedPreferences
import android.net.Uri
import com.google.gson.Gson
import com.selrabex.jimbo2023.app.v2ray.dto.AngConfig
import com.selrabex.jimbo2023.app.v2ray.dto.ServerConfig
import com.tencent.mmkv.MMKV
import storage.ServerStorage

/**
 * Moves the legacy "ang_config" data into the current storage: each server (keeping its guid),
 * the string settings, the selected server and the subscriptions. Any step may throw; the caller
 * then keeps the legacy data for a later run.
 */
object VmessMigrator {
    private val schemes = mapOf(1 to "vmess", 3 to "ss", 4 to "socks", 5 to "vless", 6 to "trojan")

    /** A server without a guid keeps the one it was stored under by an earlier run, if any. */
    fun migrateVmess(vmess: AngConfig.VmessBean) {
        val shareUrl = shareUrlOf(vmess)
        val guid = vmess.guid.ifBlank { ServerStorage.findGuidByShareUrl(shareUrl) ?: "" }
        ServerStorage.encodeServerConfig(guid, ServerConfig(vmess.remarks, vmess.subid, shareUrl))
    }

    private fun shareUrlOf(vmess: AngConfig.VmessBean): String {
        val scheme = schemes[vmess.configType] ?: throw IllegalArgumentException("config type ${vmess.configType}")
        val security = vmess.security.ifBlank { "none" }
        return "$scheme://${vmess.id}@${vmess.address}:${vmess.port}?security=$security#${Uri.encode(vmess.remarks)}"
    }

    /** Copies the string settings ("pref_" keys, e.g. pref_mode) into the default store. */
    fun migratePreferences(preferences: SharedPreferences) {
        val settings = MMKV.defaultMMKV()
        for ((key, value) in preferences.all) {
            if (key.startsWith("pref_") && value is String) {
                settings?.encode(key, value)
            }
        }
    }

    /** Selects the server the legacy config had selected, when it has one. */
    @Suppress("UNUSED_PARAMETER")
    fun migrateConfig(config: AngConfig, preferences: SharedPreferences) {
        val selected = config.vmess.getOrNull(config.index) ?: return
        val guid = selected.guid.ifBlank { ServerStorage.findGuidByShareUrl(shareUrlOf(selected)) ?: return }
        ServerStorage.setSelectedServer(guid)
    }

    /** Keeps the legacy subscriptions, as JSON under their id in the "SUB" store. */
    fun migrateSettings(config: AngConfig) {
        val subscriptions = MMKV.mmkvWithID("SUB")
        for (item in config.subItem.filter { it.id.isNotBlank() }) {
            subscriptions?.encode(item.id, Gson().toJson(item))
        }
    }
}
