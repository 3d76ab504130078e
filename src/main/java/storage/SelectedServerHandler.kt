package storage

import bus.ServerDataEvent
import com.google.gson.Gson
import com.selrabex.jimbo2023.app.dto.LocationModel
import com.selrabex.jimbo2023.app.events.EventBus
import com.selrabex.jimbo2023.app.v2ray.dto.ServerConfig
import config.AppConfig.ConfigKey
import event.SelectServerEvent
import io.reactivex.disposables.Disposable
import reporting.CrashReporter

/**
 * Handles SelectServerEvent from the server list: keeps the location (JSON) and the server index
 * for the main screen, stores the chosen server and selects it for the service, then posts
 * ServerDataEvent so the main screen shows it.
 */
object SelectedServerHandler {
    private var subscription: Disposable? = null

    /** Subscribes once per process start; a second call replaces the first subscription. */
    @JvmStatic
    fun register() {
        subscription?.dispose()
        subscription = EventBus.listen(SelectServerEvent::class.java).subscribe { event ->
            try {
                select(event.location, event.serverIndex)
            } catch (e: Exception) {
                CrashReporter.logError("SelectedServerHandler", "select", e, "")
            }
        }
    }

    @JvmStatic
    fun select(location: LocationModel, serverIndex: Int) {
        val server = location.servers[serverIndex]
        ConfigKey.SELECTED_LOCATION.setString(Gson().toJson(location))
        ConfigKey.SELECTED_LOCATION_SERVER_INDEX.setInt(serverIndex)
        val config = ServerConfig(remarks = server.name, shareUrl = server.address)
        val guid = ServerStorage.encodeServerConfig(ServerStorage.findGuidByShareUrl(server.address) ?: "", config)
        ServerStorage.setSelectedServer(guid)
        EventBus.post(ServerDataEvent())
    }
}
