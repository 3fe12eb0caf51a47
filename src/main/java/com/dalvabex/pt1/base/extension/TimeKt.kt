package com.dalvabex.pt1.base.extension

fun Int.Companion.empty() = 0

fun Int.Companion.emptyInt() = 0

/**
 * Int arithmetic: daysToSeconds(1) = 86400, which overflows past 24855 days.
 */
fun secondsToMillis(seconds: Int) = seconds.times(1000)

fun minutesToSeconds(minutes: Int) = minutes.times(60)

fun hoursToSeconds(hours: Int) = minutesToSeconds(minutes = hours.times(60))

fun daysToSeconds(days: Int) = hoursToSeconds(hours = days.times(24))
