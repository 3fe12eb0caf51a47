package com.dalvabex.pt1

import android.content.Context

/**
 * Keeps whether the user has accepted the user agreement and privacy policy. Until the
 * "show_agree_ment" flag is stored, MyApplication skips its SDK setup and MainActivity shows
 * DDActivity.
 */
object AgreementStore {
    private const val PREFERENCES_NAME = "agreement"

    fun getBoolean(context: Context, key: String): Boolean =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, false)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
