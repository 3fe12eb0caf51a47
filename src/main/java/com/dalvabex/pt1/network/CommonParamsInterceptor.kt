package com.dalvabex.pt1.network

import android.content.Context
import com.dalvabex.pt1.util.DeviceIdHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the device id to every request as the "device-id" header. The id is read once, in init,
 * which FlowerLanguageApplication calls at start; before that it is "".
 */
class CommonParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("device-id", deviceId())
            .build()
        return chain.proceed(request)
    }

    companion object {
        private var deviceId = ""

        fun init(context: Context) {
            deviceId = DeviceIdHelper.getDeviceId(context)
        }

        fun deviceId(): String = deviceId
    }
}
