package com.dalvabex.pt1.network

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds the HTTP clients: createClient for the Retrofit services, createTlsClient for the keep-alive
 * WebSocket. Each call returns a new client.
 */
object OkHttpClientFactory {

    fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(CommonParamsInterceptor())
        .build()

    /**
     * Speaks TLS to wss:// servers and plain text to ws:// ones, and pings the socket every 30 s.
     */
    fun createTlsClient(): OkHttpClient = OkHttpClient.Builder()
        .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS)
        .pingInterval(30, TimeUnit.SECONDS)
        .build()
}
