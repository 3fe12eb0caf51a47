/*
 * Reports connectivity from the context's network info on every read; missing info counts as
 * disconnected.
 */
package com.dalvabex.pt1.base.platform

import android.content.Context
import com.dalvabex.pt1.base.extension.networkInfo

class NetworkHandler(private val context: Context) {

    val isConnected: Boolean
        get() {
            val networkInfo = context.networkInfo()

            return networkInfo?.isConnected ?: false
        }
}
