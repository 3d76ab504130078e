/*
 * Holds the home screen's tunnel state: a running flag, a selected server index, delay text and a
 * filtered cache of server configs. reloadServers rebuilds the cache from ServerStorage under a
 * lock on the ViewModel and then clears the selection. The inner receiver, exposed as
 * mMsgReceiver, maps the integer "key" extra of each broadcast to running-state changes, backend
 * status reports and stored delay results. It gets broadcasts only once a caller registers
 * mMsgReceiver. refresh fetches the settings config in viewModelScope and publishes update offers
 * through serverUpdates.
 */
package com.selrabex.jimbo2023.app.ui.home

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bitbox.v2ray.vpn.R
import com.google.gson.Gson
import com.selrabex.jimbo2023.app.data.Repository
import com.selrabex.jimbo2023.app.v2ray.dto.ServerAffiliationInfo
import com.selrabex.jimbo2023.app.v2ray.dto.ServersCache
import config.AppConfig.ConfigKey
import util.toast
import kotlinx.coroutines.launch
import model.SettingsConfig
import reporting.CrashReporter
import storage.ServerStorage
import usecase.GetOperatorsListUseCase
import usecase.GetSettingsConfigUseCase
import usecase.SaveSettingsConfigUseCase
import usecase.SendFcmTokenToServerUseCase
import usecase.SendUpdateConnectionStatusToServerUseCase

class MainViewModel(
    application: Application,
    getOperatorsListUseCaseImpl: GetOperatorsListUseCase,
    val sendFcmTokenToServerUseCase: SendFcmTokenToServerUseCase,
    private val getSettingsConfigUseCaseImpl: GetSettingsConfigUseCase,
    private val saveSettingsConfigUseCaseImpl: SaveSettingsConfigUseCase,
    private val sendUpdateConnectionStatusToServerUseCaseImpl: SendUpdateConnectionStatusToServerUseCase,

) : AndroidViewModel(application) {

    private val mainKv = lazy(MainViewModelKvProvider.instance)
    private val serverRawKv = lazy(ServerRawKvProvider.instance)
    /**
     * Read once at construction and read again at the start of each reloadServers.
     */
    private var guidList = ServerStorage.getServerGuids()
    private var subscriptionFilter = ""
    private var remarksFilter = ""

    /**
     * Positions in this list are what selectedIndex refers to, so the list and the index must
     * change together.
     */
    private val serversCache = ArrayList<ServersCache>()
    /**
     * Each lazy calls its provider on first access, so there is one LiveData per ViewModel and
     * none is created before it is needed.
     */
    private val runningState = lazy(RunningStateProvider.instance)
    private val selectedIndex = lazy(SelectedIndexProvider.instance)
    private val delayResult = lazy(DelayResultProvider.instance)

    private val msgReceiver = MessageReceiver()
    /**
     * Exposes the private receiver as a plain BroadcastReceiver so a caller can register and
     * unregister it.
     */
    val mMsgReceiver: BroadcastReceiver get() = msgReceiver
    /**
     * Returns the same LiveData object as getRunningState, not a snapshot of its value.
     */
    val isRunning get() = getRunningState()
    /**
     * The settings config, published by refresh() when it offers a version newer than the app's
     * and than the one last offered (SHOWED_APP_VERSION_UPDATE).
     */
    val serverUpdates = MutableLiveData<SettingsConfig>()

    fun getRunningState(): MutableLiveData<Boolean> {
        return runningState.value
    }

    /**
     * guidList is reassigned before the lock is taken; only the cache rebuild is synchronized.
     */
    fun reloadServers() {
        guidList = ServerStorage.getServerGuids()
        synchronized(this) {
            serversCache.clear()

            for (guid in guidList) {
                // A guid with no stored config is dropped instead of stopping the rebuild.
                val config = ServerStorage.getServerConfig(guid) ?: continue
                // The subscription filter applies only when it is non-empty; for example, filter
                // "a1" drops a config whose subscriptionId is "b2".
                if (subscriptionFilter.isNotEmpty()
                    && subscriptionFilter != config.subscriptionId
                ) {
                    continue
                }
                // Keeps a config only if its remarks contain the filter text, using case-sensitive
                // matching.
                if (remarksFilter.isNotEmpty()
                    && !config.remarks.contains(remarksFilter)
                ) {
                    continue
                }

                serversCache.add(ServersCache(guid, config))
            }
        }

        // Resets the selection because old positions may not match the rebuilt list; this calls
        // LiveData.setValue, so reloadServers must run on the main thread.
        selectedIndex.value.value = -1
    }

    fun reload() = reloadServers()

    /**
     * Fetches the settings config and writes it into the ConfigKeys. A failed fetch keeps the
     * stored values.
     */
    fun refresh() {
        viewModelScope.launch {
            try {
                // Each emitted config is saved before the version check, so stored settings update
                // even when no update is offered.
                getSettingsConfigUseCaseImpl().collect {
                    saveSettingsConfigUseCaseImpl(it)
                    val version = it.appUpdate.version
                    // Publishes only if the offered version is above both the app's version and
                    // the last shown one; with app 1.2 and last shown 1.2, offer 1.3 is published,
                    // but with last shown 1.3 it is not.
                    if (version > Repository.APP_VERSION.toFloat() && version > ConfigKey.SHOWED_APP_VERSION_UPDATE.float) serverUpdates.value = it
                }
            } catch (e: Exception) {
                CrashReporter.logError("MainViewModel", "refresh", e, "")
            }
        }
    }

    /** Tells the backend that the tunnel came up or went down; a failure is only logged. */
    private fun sendConnectionStatus(connected: Boolean) {
        // The empty collect runs the request and discards what it emits.
        viewModelScope.launch {
            try {
                sendUpdateConnectionStatusToServerUseCaseImpl(connected).collect {}
            } catch (e: Exception) {
                CrashReporter.logError("MainViewModel", "sendConnectionStatus", e, "")
            }
        }
    }

    @SuppressLint("WrongConstant")
    private inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // A null intent or a missing "key" gives null or 0, which matches no branch, so
            // unknown messages are ignored.
            when (intent?.getIntExtra("key", 0)) {
                // Service is running
                11 -> {
                    getRunningState().value = true
                    Log.e("mMsgReceiver", "MSG_STATE_RUNNING -  isRunning ${getRunningState().value}")
                }

                // Service is not running
                12 -> {
                    getRunningState().value = false
                    Log.e("mMsgReceiver", "MSG_STATE_NOT_RUNNING -  isRunning ${getRunningState().value}")

                }

                // Service started successfully
                31 -> {
                    getRunningState().value = true
                    // The backend is told about the connection only on start and stop success, not
                    // on the plain state reports 11 and 12.
                    sendConnectionStatus(true)
                    Log.e("mMsgReceiver", "MSG_STATE_START_SUCCESS -  isRunning ${getRunningState().value}")
                }

                // Service failed to start
                32 -> {
                    getApplication<Application>().toast(R.string.toast_services_failure)
                    getRunningState().value = false
                    Log.e("mMsgReceiver", "MSG_STATE_START_FAILURE -  isRunning ${getRunningState().value}")
                }

                // Service stopped successfully
                41 -> {
                    getRunningState().value = false
                    sendConnectionStatus(false)
                    Log.e("mMsgReceiver", "MSG_STATE_STOP_SUCCESS -  isRunning ${getRunningState().value}")

                }

                // Delay measurement finished
                61 -> {
                    Log.e("mMsgReceiver", "MSG_MEASURE_DELAY_SUCCESS : ${intent.getStringExtra("content")}")
                    // A missing "content" extra stores null, which the LiveData's String? type
                    // allows.
                    delayResult.value.value = intent.getStringExtra("content")
                }

                // Measurement of a single server config finished
                71 -> {
                    // Expects the sender to put a Pair of server guid and measured delay in
                    // milliseconds.
                    val resultPair = intent.getSerializableExtra("content") as Pair<String, Long>
                    Log.e("mMsgReceiver", "MSG_MEASURE_CONFIG_SUCCESS : $resultPair")

                    val guid = resultPair.first
                    val delay = resultPair.second

                    // Store the measured delay in the server's affiliation info
                    if (!guid.isBlank()) {
                        // Decodes the existing record first so that only testDelayMillis changes
                        // and its other fields keep their values; a blank or absent record starts
                        // from a new ServerAffiliationInfo.
                        val json = ServerStorage.affiliationStorage()?.decodeString(guid)
                        val storedInfo = if (!json.isNullOrBlank()) {
                            Gson().fromJson(json, ServerAffiliationInfo::class.java)
                        } else {
                            null
                        }
                        val affiliationInfo = storedInfo ?: ServerAffiliationInfo()
                        affiliationInfo.testDelayMillis = delay
                        // If affiliationStorage() returns null, both the read and this write are
                        // skipped.
                        ServerStorage.affiliationStorage()?.encode(guid, Gson().toJson(affiliationInfo))
                    }

                    // Selects the measured server's position in the cache, or -1 when its guid is
                    // not there, for example because a filter dropped it.
                    selectedIndex.value.value =
                        serversCache.indexOfFirst { it.guid == resultPair.first }
                }
            }
        }

    }

}
