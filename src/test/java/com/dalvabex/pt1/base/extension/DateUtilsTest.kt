/*
 * Checks the relative time labels and the day tests against midnights computed from the current
 * date in the default time zone.
 */
package com.dalvabex.pt1.base.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DateUtilsTest {

    /**
     * Midnight at the start of today, in the default time zone.
     */
    private val todayMidnight = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    /**
     * This steps back one calendar day rather than 24 hours, so the result stays a midnight even
     * across a daylight-saving change.
     */
    private val yesterdayMidnight = Calendar.getInstance().apply {
        timeInMillis = todayMidnight; add(Calendar.DAY_OF_MONTH, -1)
    }.timeInMillis

    @Test
    fun messageTimesReadAsTodayYesterdayOrTheirDate() {
        // A time from today prints as hours and minutes. One millisecond earlier already gets
        // yesterday's label.
        assertEquals("00:00", formatRelativeTime(todayMidnight))
        assertEquals("昨天", formatRelativeTime(todayMidnight - 1))
        assertEquals("昨天", formatRelativeTime(yesterdayMidnight))
        // Anything before yesterday prints as month-day, and the check computes the expected text
        // with the same pattern.
        assertEquals(SimpleDateFormat("MM-dd").format(Date(yesterdayMidnight - 1)), formatRelativeTime(yesterdayMidnight - 1))
        assertTrue(isNotBeforeToday(todayMidnight))
        assertFalse(isNotBeforeToday(todayMidnight - 1))
        assertTrue(isYesterday(yesterdayMidnight))
        assertFalse(isYesterday(todayMidnight))
    }
}
