package com.dalvabex.pt1.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

/**
 * Reads the device serial number in the way each API level allows; "" where it is not readable.
 */
object SerialNumberHelper {
    @Suppress("DEPRECATION")
    fun getSerialNumberBelowM(context: Context): String = Build.SERIAL ?: ""

    @Suppress("DEPRECATION")
    fun getSerialNumberOnM(): String = Build.SERIAL ?: ""

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun getSerialNumberFromN(): String = try {
        if (Build.VERSION.SDK_INT >= 26) Build.getSerial() ?: "" else Build.SERIAL ?: ""
    } catch (e: SecurityException) {
        ""
    }
}
