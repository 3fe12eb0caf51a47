/*
 * Int and Long helpers for zero defaults and unit conversion. The Int chain goes from days to
 * hours to minutes to seconds by multiplying; for example, 2.daysToSeconds() = 2*24*60*60 =
 * 172800. The Long conversions forward to TimeConversionKt.
 */
package com.dalvabex.pt1.base.extension

/**
 * Both empty and emptyInt return 0 and are called as Int.empty() and Int.emptyInt().
 */
fun Int.Companion.empty() = 0

fun Int.Companion.emptyInt() = 0

/**
 * Int arithmetic up to seconds: 1.daysToSeconds() = 86400, which overflows past 24855 days.
 */
fun Int.secondsToMillis(): Long = this.times(1000L)

fun Int.minutesToSeconds() = this.times(60)

fun Int.hoursToSeconds() = this.times(60).minutesToSeconds()

fun Int.daysToSeconds() = this.times(24).hoursToSeconds()

fun Long.secondsToMillis() = TimeConversionKt.secondsToMillis(this)

fun Long.millisToSeconds() = TimeConversionKt.millisToSeconds(this)

@JvmName("millisToSecondsOf")
fun millisToSeconds(millis: Long) = TimeConversionKt.millisToSeconds(millis)

fun Long.secondsToMinutes() = TimeConversionKt.secondsToMinutes(this)

fun Long.secondsToHours() = TimeConversionKt.secondsToHours(this)

fun Long.secondsToDays() = TimeConversionKt.secondsToDays(this)
