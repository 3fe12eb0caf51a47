package com.dalvabex.pt1.util

import android.util.Log
import d.e.a.b_2
import d.e.a.f_2
import d.e.a.h_2

object LogConfig {
    /**
     * Until initLogger runs, only messages at ERROR or above get through.
     */
    private var logLevel = Log.ERROR
    fun getLogLevel(): Int {
        return logLevel
    }

    // Only lets messages at or above the configured level through.
    class LogFilter(
        formatStrategy: h_2,
        logger: b_2
    ) :
        d.e.a.a(logger) {
        /**
         * The level is read on every call, so a later initLogger changes filtering right away.
         */
        override fun a(priority: Int, tag: String?): Boolean {
            return getLogLevel() <= priority
        }
    }

    fun initLogger(globalMarkup: String, level: Int) {
        logLevel = level
        val it = h_2.a()
        it.a(true)
        it.a(globalMarkup)
        val strategy = it.a()
        f_2.a(LogFilter(strategy,strategy))
    }
}
