package storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrabex.jimbo2023.app.v2ray.dto.ServerConfig
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The stored servers: the guid list in the "MAIN" store, each server's config as JSON under its
 * guid in "SERVER_CONFIG", and what is known about it (ServerAffiliationInfo) in "SERVER_AFF".
 * The selected server's guid is kept under SELECTED_SERVER in the default store.
 */
object ServerStorage {
    const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    private const val KEY_SERVER_GUIDS = "SERVER_GUIDS"

    private val mainStorage get() = MMKV.mmkvWithID("MAIN")
    private val serverStorage get() = MMKV.mmkvWithID("SERVER_CONFIG")

    @JvmStatic
    fun getServerGuids(): MutableList<String> {
        val json = mainStorage?.decodeString(KEY_SERVER_GUIDS)
        if (json.isNullOrBlank()) {
            return ArrayList()
        }
        return Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
    }

    @JvmStatic
    fun getServerConfig(guid: String): ServerConfig? {
        if (guid.isBlank()) {
            return null
        }
        val json = serverStorage?.decodeString(guid)
        if (json.isNullOrBlank()) {
            return null
        }
        return Gson().fromJson(json, ServerConfig::class.java)
    }

    /**
     * Stores the config under guid, or under a new guid when guid is blank, and returns the guid.
     */
    @JvmStatic
    fun encodeServerConfig(guid: String, config: ServerConfig): String {
        val key = guid.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        serverStorage?.encode(key, Gson().toJson(config))
        val guids = getServerGuids()
        if (!guids.contains(key)) {
            guids.add(key)
            mainStorage?.encode(KEY_SERVER_GUIDS, Gson().toJson(guids))
        }
        return key
    }

    /** The guid of a stored server with this share URL, or null. */
    @JvmStatic
    fun findGuidByShareUrl(shareUrl: String): String? =
        getServerGuids().firstOrNull { getServerConfig(it)?.shareUrl == shareUrl }

    @JvmStatic
    fun getSelectedServer(): String? = MMKV.defaultMMKV()?.decodeString(KEY_SELECTED_SERVER)

    @JvmStatic
    fun setSelectedServer(guid: String) {
        MMKV.defaultMMKV()?.encode(KEY_SELECTED_SERVER, guid)
    }

    @JvmStatic
    fun affiliationStorage(): MMKV? = MMKV.mmkvWithID("SERVER_AFF")
}
