/*
 * Times labelled events and keeps the latest duration per key in milliseconds: recordElapsed
 * measures the gap since the last mark or reset, while beginEvent and endEvent measure a span for
 * one key. Both paths write one map, so a later result under the same key replaces the earlier
 * one.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.util.AppLog

/**
 * Records durations for tagged events.
 */
class EventTimer(private val tagPrefix: String = "") {

    private var lastMarkTime: Time = Time.now()
    private val durations = LinkedHashMap<String, Long>()
    private val startTimes = LinkedHashMap<String, Time>()

    val Durations: Map<String, Long>
        get() = durations

    fun reset() {
        lastMarkTime = Time.now()
        durations.clear()
        startTimes.clear()
    }

    fun recordElapsed(eventLabel: String) {
        val now = Time.now()
        val span = now - lastMarkTime
        val elapsedMillis = span.toMilliseconds()
        lastMarkTime = now
        val key = buildKey(eventLabel)
        durations[key] = elapsedMillis
        AppLog.logInfo("Log.TAG_GLOBAL", "timeEclipsed($key) = $elapsedMillis")
    }

    fun beginEvent(eventLabel: String) {
        val key = buildKey(eventLabel)
        startTimes[key] = Time.now()
        AppLog.logInfo("Log.TAG_GLOBAL", "timeEclipsedBegin($key)")
    }

    fun endEvent(eventLabel: String) {
        val key = buildKey(eventLabel)
        // An endEvent without a matching beginEvent does nothing; the start stays stored, so
        // repeating endEvent measures again from it.
        val startTime = startTimes[key] ?: return
        val now = Time.now()
        val span = now - startTime
        val elapsedMillis = span.toMilliseconds()
        durations[key] = elapsedMillis
        AppLog.logInfo("Log.TAG_GLOBAL", "timeEclipsedEnd($key) = $elapsedMillis")
    }

    inline fun measure(eventLabel: String, block: () -> Unit) {
        beginEvent(eventLabel)
        // An exception here skips endEvent, leaving no duration for this label.
        block()
        endEvent(eventLabel)
    }

    fun buildKey(eventLabel: String): String {
        // With prefix "chat", label "load" becomes "chat:load"; a blank prefix leaves the label as
        // is.
        return if (tagPrefix.isNotBlank()) "$tagPrefix:$eventLabel" else eventLabel
    }

    fun recordDuration(eventLabel: String, elapsedMillis: Long) {
        val key = buildKey(eventLabel)
        durations[key] = elapsedMillis
    }

    fun getStartTime(eventLabel: String): Time? {
        val key = buildKey(eventLabel)
        return startTimes[key]
    }
}
