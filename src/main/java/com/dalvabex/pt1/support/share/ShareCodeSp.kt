/*
 * Keeps one share code string in a private SharedPreferences file, which is opened lazily on first
 * use.
 */
package com.dalvabex.pt1.support.share

import android.content.Context
import android.content.SharedPreferences

const val RETURN_STATUS_SP_NAME = "share_code_sp"

class ShareCodeSp(private val applicationContext: Context) {
    private val returnStatusSp: SharedPreferences by lazy {
        applicationContext.getSharedPreferences(
            RETURN_STATUS_SP_NAME,
            Context.MODE_PRIVATE
        )
    }

    /**
     * Returns null until a code has been saved.
     */
    @Synchronized
    fun getShareCodeSp() = returnStatusSp.getString(
        "shareCode",
        null
    )

    @Synchronized
    fun setShareCodeSp(code: String) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        returnStatusSp.edit().putString(
            "shareCode",
            code
        ).apply()
    }
}
