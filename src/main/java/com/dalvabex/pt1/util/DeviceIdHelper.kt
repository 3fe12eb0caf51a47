/*
 * Reads telephony identifiers and a serial number, choosing the platform call by the running API
 * level. getDeviceId returns the identifiers of slots 0 and 1 joined by a comma, or a single
 * device id on the oldest levels, and logs what it read. getSerialNumber hands each level range to
 * SerialNumberHelper.
 */
package com.dalvabex.pt1.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission

object DeviceIdHelper {
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    fun getDeviceId(context: Context): String {
        try{
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager;
            return when {
                // From API 26 the IMEIs of slots 0 and 1 are read with getImei; the MEID is only
                // logged, not returned. A null slot is joined as the text "null", e.g. "A,null".
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {//28++(8.0)
                    val meid = telephonyManager.meid
                    val imei_0 = telephonyManager.getImei(0)
                    val imei_1 = telephonyManager.getImei(1)
                    AppLog.logInfo("AndroidId", "设备(28++(8.0))MEID: $imei_0,$imei_1,$meid")
                    imei_0 + "," + imei_1
                }
                // Covers API 23 to 25, since the range stops below O (26); getDeviceId(slot) gives
                // the per-slot ids.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {//23~27(6.0~7.0)
                    val meid = telephonyManager.deviceId //这里返回来的deviceId就是MEID
                    val imei_0 = telephonyManager.getDeviceId(0)
                    val imei_1 = telephonyManager.getDeviceId(1)
                    AppLog.logInfo("AndroidId", "设备(23~27(6.0~7.0))IMEI1: $imei_0," + "IMEI2: $imei_1,MEID: $meid")
                    imei_0 + "," + imei_1
                }
                // On these levels getDeviceId(int) is looked up by reflection and called with
                // indexes 0 and 1. An empty slot gives null (kept as "null"); a result of any other
                // type throws and falls into the catch.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 -> {//21~22(5.0)
                    val clazz: Class<*> = telephonyManager.javaClass
                    // The single parameter type is the primitive int class, so getMethod matches
                    // getDeviceId(int) and not a boxed Integer signature.
                    val getImeiParams: Array<Class<*>?> = arrayOfNulls(1)
                    getImeiParams[0] = Int::class.java
                    val getImei = clazz.getMethod("getDeviceId", *getImeiParams!!)
                    val meid = telephonyManager.deviceId //这里返回来的deviceId就是MEID
                    val imei_1 = getImei.invoke(telephonyManager, 0) as String?
                    val imei_2 = getImei.invoke(telephonyManager, 1) as String?
                    AppLog.logInfo(
                        "AndroidId",
                        "设备(21~22(5.0))->imei1:" + imei_1 + ",imei2:" + imei_2 + ",meid:" + meid
                    )
                    "$imei_1,$imei_2"
                }
                else -> {//21--(5.0以下)
                    // Below API 21 only the one device id is returned, with no comma.
                    val meid = telephonyManager.deviceId
                    AppLog.logInfo("AndroidId", "设备(21--(5.0以下))MEID: $meid")
                    meid
                }
            }
        }catch (e:Exception){
            // Any exception, such as a SecurityException when READ_PHONE_STATE is not granted or a
            // failed reflective lookup, gives the same text as two empty slots.
            return "null,null"
        }
    }

    /**
     * Reads the serial number in the way that suits the running API level.
     */
    fun getSerialNumber(context: Context): String {
        // Below 23 the serial is read through the context, 23 alone uses the M call, and 24 and up
        // use the N call.
        val sdkInt = Build.VERSION.SDK_INT
        return if (sdkInt < 23) {
            SerialNumberHelper.getSerialNumberBelowM(context)
        } else if (sdkInt >= 23 && sdkInt < 24) {
            SerialNumberHelper.getSerialNumberOnM()
        } else if (Build.VERSION.SDK_INT >= 24) {
            SerialNumberHelper.getSerialNumberFromN()
        } else ""
    }
}
