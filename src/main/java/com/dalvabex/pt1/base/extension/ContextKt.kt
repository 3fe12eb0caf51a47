/*
 * Context and Fragment helpers for the screen width, a cache directory path, the active network,
 * the app version name, and short or long toasts. Every toast path ends in Context.toast or
 * Context.longToast. Those skip an Activity that is already destroyed; otherwise they show the
 * Toast and return it. The Fragment forms reach them through the fragment's context. The @JvmName
 * functions give Java callers static names for the same extension logic.
 */
package com.dalvabex.pt1.base.extension

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dalvabex.pt1.util.logDebug
import org.jetbrains.anko.windowManager
import java.io.IOException

/**
 * Fills a new DisplayMetrics from the default display of the window manager, which comes from
 * Anko's windowManager extension.
 */
fun Context.appDisplayMetric(): DisplayMetrics {
    val metrics = DisplayMetrics()
    val widthPixels = resources.displayMetrics.widthPixels
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics
}

fun Context.appDisplayWidthPx(): Int {
    val metrics = appDisplayMetric()
    return metrics.widthPixels
}

val Context.appDisplayWidthPx: Int get() = appDisplayWidthPx()

@JvmName("appDisplayWidthPxOf")
fun appDisplayWidthPx(context: Context) = context.appDisplayWidthPx()

/**
 * Prefers the canonical path of the external cache directory. It falls back to the external
 * storage root plus "/" plus packageName when that path is null or blank, or when canonicalPath
 * throws IOException; for example, package a.b gives <root>/a.b.
 */
fun Context.getAppCacheDir(): String {
    var cacheDir: String? = null
    try {
        if (externalCacheDir != null) {
            cacheDir = externalCacheDir?.canonicalPath
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    if (cacheDir.isNullOrBlank()) {
        cacheDir = Environment.getExternalStorageDirectory().path + "/" + packageName
    }
    return cacheDir
}

fun Context.networkInfo(): NetworkInfo? {
    val mgr =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return mgr.activeNetworkInfo
}

/**
 * Returns the installed package's versionName, or "" when it is null or when the lookup throws;
 * the lookup error is logged.
 */
fun Context.getVersionName(): String {
    try {
        val pm = packageManager
        val packageInfo = pm.getPackageInfo(packageName, 0)
        return packageInfo.versionName ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        logDebug("Log.TAG_", "getVersionName failed: $e")
    }
    return ""
}

/**
 * A destroyed Activity gets no toast and the caller gets null.
 */
fun Context.longToast(message: CharSequence): Toast? {
    if (this is Activity && this.isDestroyed) {
        return null
    }
    val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
    toast.show()
    return toast
}

fun Context.ddtoast(message: CharSequence) = toast(message)

fun Context.toast(resId: Int): Toast? {
    if (this is Activity && this.isDestroyed) {
        return null
    }
    val toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

fun Context.toast(message: CharSequence): Toast? {
    if (this is Activity && this.isDestroyed) {
        return null
    }
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

fun Context.shortToast(message: CharSequence) = toast(message)

/**
 * Returns null without showing anything when the fragment has no context.
 */
fun Fragment.shortToast(message: CharSequence) = context?.toast(message)

@JvmName("shortToastIn")
fun shortToast(context: Context, message: CharSequence) = context.toast(message)

fun Fragment.showShortToast(message: CharSequence) { shortToast(message) }

@JvmName("showShortToastIn")
fun showShortToast(fragment: Fragment, message: CharSequence) = fragment.shortToast(message)

fun Context.appCacheDir() = getAppCacheDir()

@JvmName("appCacheDirOf")
fun appCacheDir(context: Context) = context.getAppCacheDir()

fun Context.versionName() = getVersionName()

@JvmName("versionNameOf")
fun versionName(context: Context) = context.getVersionName()
