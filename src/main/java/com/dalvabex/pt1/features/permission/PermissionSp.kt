/*
 * Stores, in a private preferences file, a flag saying the permission step is done. The file is
 * opened lazily on the first write.
 */
package com.dalvabex.pt1.features.permission

import android.annotation.SuppressLint
import android.content.Context
import javax.inject.Inject

class PermissionSp @Inject constructor(private val applicationContext: Context) {
    private val spLazy = lazy {
        applicationContext.getSharedPreferences("permissionSp_sp", Context.MODE_PRIVATE)
    }

    private val preferences by spLazy

    /**
     * Synchronized on the instance, so callers running at the same time make their edits one after
     * another.
     */
    @Synchronized
    @SuppressLint("CommitPrefEdits")
    fun markPermissionGranted() {
        preferences.edit()
                .putBoolean("permission", true)
                .apply()
    }
}
