/*
 * Groups small Android helpers: hiding the soft keyboard, putting plain text on the clipboard,
 * reading screen size from system resources, and checking foreground and main-process state.
 * Several functions are plain aliases of others, and the top-level Activity extension wraps
 * hide().
 */
package com.dalvabex.pt1.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Process
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Soft keyboard, clipboard, screen size and process state helpers.
 */
object KeyboardUtils {

    fun hide(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available for hideSoftInputFromWindow.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSoftInput(activity: Activity) = hide(activity)

    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    fun screenWidth(): Int = getScreenWidth()

    /**
     * True while any activity of the app is started.
     */
    fun isAppForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    fun isProcessForeground(): Boolean = isAppForeground()

    /**
     * True in the process named after the package, false in the app's other processes.
     */
    fun isMainProcess(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        // Finds this process in the running list by matching its pid. A missing list or no match
        // leaves the name null.
        val name = am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        // A null name counts as main, so the check leans toward true. For example, a process named
        // "pkg:push" differs from "pkg" and gives false.
        return name == null || name == context.packageName
    }
}

fun Activity.hideKeyboard() = KeyboardUtils.hide(this)
