/*
 * Classifies a millisecond timestamp against local midnight and formats it. Times from midnight
 * today onward show as hour:minute, the previous day shows a fixed label, and anything older shows
 * month-day.
 */
package com.dalvabex.pt1.base.extension

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

fun isNotBeforeToday(time: Long): Boolean {
    try {
        // Formatting now as a date and parsing it back drops the time of day, leaving local
        // midnight in epoch ms.
        val today = SimpleDateFormat("yyyy-MM-dd").let { sdf ->
            sdf.parse(sdf.format(Date()))
        }
        if (time >= today.time) {
            return true
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // A parse failure also ends here, so the check then answers false.
    return false
}

 fun isYesterday(time: Long): Boolean {
    try {
        val today = SimpleDateFormat("yyyy-MM-dd").let { sdf ->
            sdf.parse(sdf.format(Date()))
        }
        // Yesterday means the 86,400,000 ms before today's midnight, from yesterday's midnight on.
        if (time < today.time && time >= today.time - 86400000) {
            return true
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return false
}

fun formatRelativeTime(time: Long): String {
    return when {
        isYesterday(time) -> {
            "昨天"
        }
        // Future timestamps pass this check too, so they also show as HH:mm.
        isNotBeforeToday(time) -> {
            SimpleDateFormat("HH:mm").format(Date(time))
        }
        else -> {
            // The year is dropped, so a time from an earlier year shows only month and day.
            SimpleDateFormat("MM-dd").format(Date(time))
        }
    }
}

fun formatFullDate(time: Long): String {
    return SimpleDateFormat("MM月dd日  HH:mm").format(Date(time))
}
