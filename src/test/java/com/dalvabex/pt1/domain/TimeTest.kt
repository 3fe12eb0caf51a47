/*
 * Checks Time. It covers building from fields and strings, printing, adding and subtracting
 * Periods, and comparing calendar days. Months count from 1, and the printed form is
 * year-month-day followed by hours:minutes:seconds.
 */
package com.dalvabex.pt1.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeTest {

    @Test
    fun fieldsParseAndPrint() {
        // Month 3 is March, and the fields come back exactly as given.
        val t = Time.fromFields(2024, 3, 5, 14, 7, 9)
        assertEquals(listOf(2024, 3, 5, 14, 7, 9),
            listOf(t.getYear(), t.getMonth(), t.getDayOfMonth(), t.getHourOfDay24(), t.getMinute(), t.getSecond()))
        assertEquals("2024-03-05 14:07:09", t.toString())
        assertEquals("2024-03-05", t.printDate())
        assertEquals(t, Time.fromDateTimeString("2024-03-05 14:07:09"))
        assertEquals(Time.fromFields(2024, 3, 5), Time.fromDateString("2024-03-05"))
        // a month past December rolls into the next year
        assertEquals(Time.fromFields(2025, 2, 5, 14, 7, 9), t.alterMonthBy(11))
    }

    @Test
    fun unparsableTextGivesTheEmptyTime() {
        // Text that does not parse gives the empty Time rather than an exception, and that Time
        // prints as an empty string.
        val bad = Time.fromDateString("not a date")
        assertTrue(bad.isEmpty())
        assertEquals("", bad.toString())
        // forever prints a fixed word rather than a date.
        assertEquals("永久", Time.forever().toString())
    }

    @Test
    fun arithmeticWithPeriods() {
        // 2024 is a leap year, so 23:00 on 28 February plus two hours lands on 29 February at
        // 01:00.
        val t = Time.fromFields(2024, 2, 28, 23, 0)
        val later = t + Period.fromHours(2)
        assertEquals(Time.fromFields(2024, 2, 29, 1, 0), later)
        // Subtracting two Times gives a Period, while subtracting a Period from a Time gives a
        // Time.
        assertEquals(Period.fromHours(2), later - t)
        assertEquals(t, later - Period.fromHours(2))
        assertTrue(later.isAfter(t))
        assertTrue(t.isBefore(later))
    }

    @Test
    fun calendarDaysBetweenIgnoreTheHour() {
        // These two times are two minutes apart but fall on different dates.
        val lateNight = Time.fromFields(2024, 3, 1, 23, 59)
        val earlyNext = Time.fromFields(2024, 3, 2, 0, 1)
        // datesBetween is the receiver's date minus the argument's date, so it is 1 here.
        assertEquals(1, earlyNext.datesBetween(lateNight))
        assertTrue(lateNight.isYesterdayOf(earlyNext))
        assertTrue(earlyNext.isTomorrowOf(lateNight))
        assertFalse(lateNight.isSameDayAs(earlyNext))
        assertTrue(lateNight.isSameDayAs(Time.fromFields(2024, 3, 1)))
        // 2024 has 366 days, so 1 January 2024 minus 1 January 2025 is -366.
        assertEquals(-366, Time.fromFields(2024, 1, 1).datesBetween(Time.fromFields(2025, 1, 1)))
        // These two checks read the system clock.
        assertTrue(Time.now().isToday())
        assertTrue((Time.now() + Period.fromDays(1)).isTomorrow())
    }
}
