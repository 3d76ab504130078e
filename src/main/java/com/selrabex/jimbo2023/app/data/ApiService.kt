package com.selrabex.jimbo2023.app.data

import kotlinx.coroutines.flow.Flow
import model.SettingsConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The backend's endpoints. Each call is a cold Flow that sends one request per collection and
 * emits the body once; a non-2xx answer throws HttpException and a failed connection an
 * IOException.
 */
interface ApiService {
    @POST("api/advertise-info")
    fun sendAdvertiseInfo(@Body request: AdvertiseInfoRequest): Flow<AdvertiseInfoResponse>

    @GET("api/settings-config")
    fun getSettingsConfig(): Flow<SettingsConfig>

    /** Base64 of the AES/CTR-encrypted operator list, decrypted by ServerActivity. */
    @GET("api/servers")
    fun fetchServers(): Flow<String>

    @POST("api/fcm-token")
    fun sendFcmToken(@Body request: FcmTokenRequest): Flow<StatusResponse>

    @POST("api/connection-status")
    fun sendConnectionStatus(@Body request: ConnectionStatusRequest): Flow<StatusResponse>
}

data class AdvertiseInfoRequest(val version: String, val timeZone: String)

/** code 200 or 201 means success; a missing flag leaves the stored value alone. */
data class AdvertiseInfoResponse(
    val code: Int = 0,
    val isIranianUser: Boolean? = null,
    val shouldShowDialog: Boolean? = null,
)

data class FcmTokenRequest(val token: String)

data class ConnectionStatusRequest(val connected: Boolean)

data class StatusResponse(val code: Int = 0)
