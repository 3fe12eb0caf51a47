/*
 * Saves one keyboard height in a private SharedPreferences file, which is opened lazily the first
 * time it is used.
 */
package com.dalvabex.pt1.features.square

import android.content.Context
import android.content.SharedPreferences

class KeyBoardConfig(applicationContext: Context) {

    private val context: Context = applicationContext

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("keyboard_config_sp", Context.MODE_PRIVATE)
    }

    fun setHeight(value: Int) {
        // apply() writes asynchronously.
        prefs.edit().putInt("height", value).apply()
    }

    /**
     * Returns -1 until a height has been saved.
     */
    fun getHeight(): Int = prefs.getInt("height", -1)
}
