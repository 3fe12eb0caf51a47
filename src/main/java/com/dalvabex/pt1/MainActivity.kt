/*
 * Connects a Flutter method channel to native actions on this activity: leaving to the home
 * screen, finishing, holding or dropping a screen wake lock, and reporting the device MAC and the
 * manifest channel value. onCreate builds the wake lock that the lockScreen and unLockScreen calls
 * share and onDestroy drains it. getMac picks one of three MAC lookups by API level.
 */
package com.dalvabex.pt1

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import io.flutter.embedding.android.DDFlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

class MainActivity : DDFlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // Every call on this channel goes to onMethodCall, bound to this activity instance.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName).setMethodCallHandler({ methodCall, result -> onMethodCall(this@MainActivity, methodCall, result) })
    }
    /**
     * Dispatches on the method name. backDesktop and finishActivity reply true before acting,
     * while lockScreen and unLockScreen reply true after changing the wake lock. Any other name
     * gets notImplemented, which Dart receives as a MissingPluginException.
     */
    private fun onMethodCall(activity: MainActivity, methodCall: MethodCall, result: MethodChannel.Result) {
        if (methodCall.method == "backDesktop") {
            result.success(true);
            activity.moveTaskToBack(false);
        } else if (methodCall.method == "getMac") {
            result.success(activity.getMac(activity))
        } else if (methodCall.method == "finishActivity") {
            result.success(true);
            activity.finish();
        } else if (methodCall.method == "lockScreen") {
            acquireWakeLock();
            result.success(true);
        } else if (methodCall.method == "unLockScreen") {
            releaseWakeLock();
            result.success(true);
        } else if (methodCall.method == "getChannel") {
            result.success(activity.getAppChannel(activity))
        } else {
            result.notImplemented()
        }
    }

    /**
     * Runs cat on the wlan0 address file and keeps only its first line. It returns "" when there
     * is no output or an IOException occurs, and on every path it closes the reader and destroys
     * the process.
     */
    private fun readWlanMacFromShell(): String {
        var process: Process? = null
        var input: LineNumberReader? = null
        try {
            process = Runtime.getRuntime().exec("cat " + "/sys/class/net/wlan0/address")
            val ir = InputStreamReader(process.getInputStream())
            input = LineNumberReader(ir)
            var line: String? = input.readLine() ?: return ""
            // Trim characters <= ' ' from both ends of the line
            var i = 0
            var j: Int = line!!.length - 1
            var check = false
            while (i <= j) {
                val d = (if (!check) line!![i] else line!![j]).toInt()
                val b = d <= ' '.toInt()
                if (!check) {
                    if (!b) {
                        check = true
                    } else {
                        i++
                    }
                } else {
                    if (!b) {
                        break
                    }
                    j--
                }
            }
            return line.subSequence(i, j + 1).toString()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            process?.destroy()
        }
        return ""
    }

    /**
     * Formats the hardware address of the first interface named wlan0, ignoring case, as
     * upper-case hex pairs. For example, the bytes 0x02 and 0xAB become "02:AB". It returns ""
     * when no interface matches, the address is null or enumeration throws.
     */
    private fun getMacFromInterfaces(): String {
        try {
            val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                val macBytes: ByteArray = nif.hardwareAddress ?: return ""
                val res1 = StringBuilder()
                for (b in macBytes) {
                    res1.append(String.format("%02X:", b))
                }
                // Drops the trailing colon left by the last append. This is skipped when the
                // address had zero bytes.
                if (!TextUtils.isEmpty(res1)) {
                    res1.deleteCharAt(res1.length - 1)
                }
                return res1.toString()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * A screen-bright lock created in onCreate and held or released through channel calls. Wake
     * locks are reference counted by default, so each acquire needs its own release.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WakeLock")
        // The activity attaches only when the stored agreement flag is true. Otherwise it opens
        // DDActivity and finishes itself.
        val check = AgreementStore.getBoolean(application, "show_agree_ment")
        if (check) {
            onAttach()
        } else {
            startActivity(Intent(this@MainActivity, DDActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // Loops because every lockScreen call added a hold, and the lock stays held until each
        // hold is released.
        while (wakeLock?.isHeld == true) {
            wakeLock!!.release()
        }
        super.onDestroy()
    }

    private fun acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock!!.acquire()
        }
    }

    private fun releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock!!.release()
        }
    }

    /**
     * Returns the APP_CHANNEL string from the application's manifest meta-data. It returns "" when
     * the key is absent or the package lookup fails.
     */
    fun getAppChannel(context: Context): String {
        var channel = ""
        val pm = context.packageManager
        try {
            val info = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val msg = info.metaData
            val value = msg.getString("APP_CHANNEL")
            if (value != null) {
                channel = value
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return channel
    }

    /**
     * Dart code reaches onMethodCall only through a MethodChannel opened with this same name.
     */
    private val channelName: String = "cike.system";

    // Picks the MAC lookup that works on the running Android version
    fun getMac(context: Context): String {
        // Below API 23 it asks WifiManager, on API 23 it reads the sysfs file, and from API 24 up
        // it enumerates network interfaces.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getWifiMacAddress(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return readWlanMacFromShell()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val wlan0Mac = getMacFromInterfaces()
            return wlan0Mac
        }
        return ""
    }

    /**
     * Upper-cases with an English locale so the result does not depend on the device language. It
     * returns "" for a null context, a failed or null connection info, or a null address.
     */
    @SuppressLint("HardwareIds")
    fun getWifiMacAddress(context: Context?): String {
        if (context == null) {
            return ""
        }
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var wifiInfo: WifiInfo? = null
        try {
            wifiInfo = manager.connectionInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (wifiInfo == null) {
            return ""
        }
        var macAddress = wifiInfo.macAddress ?: ""
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.uppercase(Locale.ENGLISH)
        }
        return macAddress
    }
}
