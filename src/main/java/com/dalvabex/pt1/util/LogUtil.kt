package com.dalvabex.pt1.util

import android.util.Log

/**
 * Plain logcat logging for the places that log without AppLog.
 */
object LogUtil {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun log(tag: String, msg: String) = d(tag, msg)

    fun logInfo(tag: String, msg: String) = i(tag, msg)
}

fun logInfo(tag: String, msg: String) = LogUtil.i(tag, msg)

fun logDebug(tag: String, msg: String) = LogUtil.d(tag, msg)
