/*
 * Keeps one process-wide minimum log level and installs a Logger adapter that checks it.
 * initLogger stores the level, builds a pretty format with thread info and the given tag, then
 * adds the filter.
 */
package com.dalvabex.pt1.util

import android.util.Log
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object LogConfig {
    /**
     * Until initLogger runs, only ERROR and ASSERT would pass.
     */
    private var logLevel = Log.ERROR
    fun getLogLevel(): Int {
        return logLevel
    }

    // Only lets messages at or above the configured level through.
    class LogFilter(
        formatStrategy: PrettyFormatStrategy,
        logger: FormatStrategy
    ) :
        com.orhanobut.logger.AndroidLogAdapter(logger) {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            // Reads logLevel on every call, so a later initLogger also changes adapters already
            // added.
            return getLogLevel() <= priority
        }
    }

    fun initLogger(globalMarkup: String, level: Int) {
        logLevel = level
        val it = PrettyFormatStrategy.newBuilder()
        it.showThreadInfo(true)
        it.tag(globalMarkup)
        val strategy = it.build()
        Logger.addLogAdapter(LogFilter(strategy,strategy))
    }
}
