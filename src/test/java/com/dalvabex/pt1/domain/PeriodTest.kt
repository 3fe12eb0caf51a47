/*
 * Checks Period, a span of time. Spans can be added, scaled and compared. A span splits into parts
 * from days down to milliseconds, prints in several formats, and describes itself by its largest
 * unit and its sign. The permanent value compares above any finite span.
 */
package com.dalvabex.pt1.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PeriodTest {

    /**
     * One of each unit (1 d 2 h 3 min 4 s 5 ms), so every split and print can be read off by
     * position.
     */
    private val span = Period.fromDays(1) + Period.fromHours(2) + Period.fromMinutes(3) +
        Period.fromSeconds(4) + Period.fromMilliseconds(5)

    @Test
    fun splitsIntoUnitsAndPrintsEachWay() {
        assertEquals(
            mapOf(Period.DAY to 1, Period.HOUR to 2, Period.MINUTE to 3, Period.SECOND to 4, Period.MILLISECOND to 5),
            span.toTime())
        // The format receives days, hours, minutes and seconds in that order; milliseconds are
        // left out.
        assertEquals("1:02:03:04", span.printTime("%d:%02d:%02d:%02d"))
        assertEquals("1天 2时 3分 4秒", span.printTime())
        // The hour-minute and short prints leave out the day, giving 02 rather than 26.
        assertEquals("02:03", span.printTimeHourMinute())
        assertEquals("02:03:04", span.printTimeShort())
        assertEquals("03:04", span.printTimeShort(showHour = false))
        // friendTime names only the largest nonzero unit: 1 day, then 2 hours once the day is
        // taken off.
        assertEquals("1天", span.friendTime())
        assertEquals("2小时", (span - Period.fromDays(1)).friendTime())
        // Thirty seconds shows as 1 minute.
        assertEquals("1分钟", Period.fromSeconds(30).friendTime())
    }

    @Test
    fun wholeUnitsTruncateAndCeilingsRoundUp() {
        val ninetySeconds = Period.fromSeconds(90)
        // 90 seconds is 1 minute truncated and 2 rounded up.
        assertEquals(1, ninetySeconds.toMinutes())
        assertEquals(2, ninetySeconds.toMinutesCeil())
        // The span is 26 hours and some minutes, so it gives 26 hours truncated, 27 rounded up and
        // 2 days rounded up.
        assertEquals(26, span.toHours())
        assertEquals(27, span.toHoursCeil())
        assertEquals(2, span.toDaysCeil())
        // Exactly 7 days is 1 week, and 8 days rounds up to 2.
        assertEquals(1, Period.fromDays(7).toWeeksCeil())
        assertEquals(2, Period.fromDays(8).toWeeksCeil())
        // 400 days is 1 whole year and 13 whole months.
        assertEquals(1, Period.fromDays(400).toYears())
        assertEquals(13, Period.fromDays(400).toMonths())
    }

    @Test
    fun describesTheLargestUnitWithItsDirection() {
        // The suffix gives the direction: a positive span is after now and a negative one before,
        // each in its largest unit.
        assertEquals("30秒后", Period.fromSeconds(30).desc())
        assertEquals("5分前", Period.fromMinutes(-5).desc())
        assertEquals("3小时后", Period.fromHours(3).desc())
        assertEquals("2天前", Period.fromDays(-2).desc())
        // Zero counts as positive and prints in seconds.
        assertEquals("0秒后", Period.zero.desc())
        // absDesc of the permanent period prints a fixed word rather than a count.
        assertEquals("永久", Period.permanent().absDesc())
    }

    @Test
    fun arithmeticAndOrder() {
        // One hour divided by 4 is 15 minutes, and one hour times 2.5 is 150 minutes.
        assertEquals(Period.fromMinutes(15), Period.fromHours(1) / 4)
        assertEquals(Period.fromMinutes(150), Period.fromHours(1) * 2.5)
        assertEquals(Period.fromSeconds(3L), Period.fromSeconds(1) * 3L)
        // Permanent exceeds even 100,000 days.
        assertTrue(Period.permanent() > Period.fromDays(100_000))
        assertTrue(Period.fromSeconds(-1) < Period.zero)
        assertTrue(Period.permanent().isForever)
        // Taking one second off permanent gives an ordinary span that is no longer forever.
        assertTrue(!(Period.permanent() - Period.fromSeconds(1)).isForever)
    }
}
