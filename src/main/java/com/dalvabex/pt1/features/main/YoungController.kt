package com.dalvabex.pt1.features.main

import com.dalvabex.pt1.features.login.Login

class YoungController(private val login: Login)
{

    /**
     * 30 minutes: 30 × 60 × 1000 = 1,800,000 ms.
     */
    private val youngTimeoutMillis = 30 * 60 * 1000
    private val youngTimeKey = "young_time"

    // True when no time is stored or the stored one is older than the timeout; then the current time is stored.
    fun isYoungModeDue(): Boolean
    {
        val time = login.infoPreferences.getLong(youngTimeKey, 0)
        val isDue = System.currentTimeMillis() - time > youngTimeoutMillis || time == 0L
        if(isDue)
        {
            // Storing on each due check restarts the window, so calls within 30 minutes return
            // false.
            login.infoPreferences.edit().putLong(youngTimeKey, System.currentTimeMillis()).apply()
        }
        return isDue
    }
}
