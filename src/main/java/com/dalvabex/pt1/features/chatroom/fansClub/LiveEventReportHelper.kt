/*
 * Counts watch time on a host's live stream and reports a task to TyrantApi. startReportOnline
 * creates a Timer that runs a task immediately and then every 60 seconds. Each tick reads a
 * per-host counter from SharedPreferences: at 10 it calls achieveTask and resets the counter to 0,
 * and otherwise it adds one. The counter is stored in preferences, so it carries over between
 * sessions. The started flag blocks a second start until release cancels the task and the timer.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import android.content.Context
import android.content.SharedPreferences
import com.dalvabex.pt1.api.tyrant.TyrantApi
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.util.fetchAndUseSuspend
import com.dalvabex.pt1.util.logInfo
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class LiveEventReportHelper(
    val tyrantApi: TyrantApi,
    val login: Login,
    val applicationContext: Context
) : CoroutineScope by MainScope() {

    // 定时上报
    private var timer: Timer? = null
    private var reportTask: TimerTask? = null
    // 间隔 60 秒上报一次
    private val reportIntervalMs = 60000L

    // SharedPreferences
    val sharedPreferences: SharedPreferences by lazy {
        applicationContext.getSharedPreferences("live_watch_period", Context.MODE_PRIVATE)
    }
    private var started = false

    fun release() {
        logInfo("LiveWatchReportHelper", "release")
        reportTask?.cancel()
        timer?.also { it.purge() }?.cancel()
        timer = null
        reportTask = null
        started = false
    }

    fun startReportOnline(hostId: String) {
        // Until release is called, only the first hostId is tracked, and calls with any other host
        // are ignored.
        if (started) return
        logInfo("LiveWatchReportHelper", "start--hostId==$hostId")
        // 定时上报
        timer?.also { it.purge() }?.cancel()
        timer = Timer()
        reportTask?.also {
            it.cancel()
        }
        // A key per host keeps the counters of different hosts apart.
        val key = "period_$hostId"
        val task = object : TimerTask() {
            override fun run() {
                fetchAndUseSuspend({
                    // Count ticks per host; report once every 10 ticks
                    val period = sharedPreferences.getInt(key, 0)
                    // Starting from 0, ticks at minutes 0 to 9 raise the counter to 10, and the
                    // tick at minute 10 reports and resets. After that, reports repeat every 11
                    // ticks.
                    if (period == 10) {
                        // 上报
                        tyrantApi.achieveTask(
                            login.currentAccount ?: Account.empty(), hostId, 1
                        )
                        logInfo("LiveWatchReportHelper", "report--period==$period")
                        sharedPreferences.edit().putInt(key, 0).apply()
                    } else {
                        sharedPreferences.edit().putInt(key, period + 1).apply()
                        logInfo("LiveWatchReportHelper", "record--period==$period")
                    }
                })
            }
        }
        reportTask = task
        timer?.also {
            it.schedule(task, 0, reportIntervalMs)
        }
        started = true
    }

}
