package com.selrabex.jimbo2023.app.data

import android.content.Context
import com.bitbox.v2ray.vpn.R
import config.AppConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.TimeZone

/**
 * What the screens reach the backend through: the Retrofit service itself and the data source
 * that fills in request bodies.
 */
class Repository(val apiService: ApiService) {
    val dataSource = RemoteDataSource(apiService)

    companion object {
        /** The app version the backend checks against its minimum. */
        const val APP_VERSION = "1.1"

        private var baseUrl: String? = null
        private var instance: Repository? = null

        /**
         * One repository per base URL: the system property backend.base.url when set, else the
         * backend_base_url string. Every request carries the Device-Id header.
         */
        @JvmStatic
        @Synchronized
        fun get(context: Context): Repository {
            val url = System.getProperty("backend.base.url") ?: context.getString(R.string.backend_base_url)
            instance?.let { if (url == baseUrl) return it }
            val client = OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain ->
                    // Written as ServerActivity joins it into the key, so a missing id reads "null" on both ends.
                    val deviceId = "${AppConfig.ConfigKey.UNIQUE_DEVICE_ID.getString()}"
                    chain.proceed(chain.request().newBuilder().header("Device-Id", deviceId).build())
                })
                .build()
            val apiService = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(FlowCallAdapterFactory())
                .build()
                .create(ApiService::class.java)
            baseUrl = url
            return Repository(apiService).also { instance = it }
        }
    }
}

class RemoteDataSource(private val apiService: ApiService) {
    /** Sends the app version and the device's time zone id. */
    fun sendAdvertiseInfo() =
        apiService.sendAdvertiseInfo(AdvertiseInfoRequest(Repository.APP_VERSION, TimeZone.getDefault().id))
}
