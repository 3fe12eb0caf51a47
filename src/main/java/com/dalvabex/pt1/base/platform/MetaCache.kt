/*
 * Caches strings in the private "meta_cache" preferences, each with an expiry timestamp saved
 * under a derived key. put writes the value and its expiry together. get returns the stored value
 * whether or not it has expired, so callers check isExpired separately.
 */
package com.dalvabex.pt1.base.platform

import android.content.Context
import android.content.SharedPreferences
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.util.AppLog

class MetaCache(
    private val context: Context
) {
    /**
     * For example, key "user" keeps its expiry under "user__ExpireTime".
     */
    private fun expireKey(key: String): String
            = "${key}__ExpireTime"

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("meta_cache", Context.MODE_PRIVATE)
    }

    /**
     * A key with no expiry entry reads as 0 millis.
     */
    private fun getExpireTime(key: String): Time
            = Time.fromMillis(getPrefs().getLong(expireKey(key), 0))

    fun isExpired(key: String): Boolean
            = getExpireTime(key).isBeforeNow()

    fun get(key: String): String? =
        getPrefs().getString(key, null).also {
            AppLog.logInfo(
                "Log.TAG_MetaCache",
                "MetaCache.get($key) cache hit, expired: ${isExpired(key)}"
            )
        }

    fun put(key: String, value: String) {
        // 7200 seconds, so entries expire two hours after being written.
        val expireTime = Time.now() + Period.fromSeconds(7200L)
        getPrefs().edit()
            .putString(key, value)
            .putLong(expireKey(key), expireTime.getTimeStamp())
            .apply()
        AppLog.logInfo(
            "Log.TAG_MetaCache",
            "MetaCache.set($key) with expireTime $expireTime"
        )
    }

    fun clear() {
        AppLog.logInfo(
            "Log.TAG_MetaCache",
            "MetaCache.clear() got ${getPrefs().edit().clear().commit()}"
        )
    }

    private fun getPrefs(): SharedPreferences = sharedPreferences
}
