package com.selrabex.jimbo2023.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Lets ApiService methods return Flow<T>: every collection runs a fresh copy of the call on
 * OkHttp's threads and emits its body. A non-2xx answer throws HttpException, a failed connection
 * its IOException; cancelling the collector cancels the call.
 */
class FlowCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java || returnType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, Flow<Any>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Flow<Any> = flow { emit(send(call.clone())) }
        }
    }

    private suspend fun send(call: Call<Any>): Any = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                val body = response.body()
                if (response.isSuccessful && body != null) continuation.resume(body)
                else continuation.resumeWithException(HttpException(response))
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                continuation.resumeWithException(t)
            }
        })
    }
}
