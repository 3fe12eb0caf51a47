/*
 * Checks that a timed value returns what it holds before its expiry and a fallback after it: 0 for
 * TimedInt, and the third constructor argument for TimedValue.
 */
package com.dalvabex.pt1.util

import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class TimedValueTest {

    @Test
    fun aValueHoldsUntilItsExpiryThenFallsBack() {
        val live = TimedInt(5, Time.now() + Period.fromHours(1))
        val expired = TimedInt(5, Time.now() - Period.fromSeconds(1))
        assertEquals(5, live.getValue())
        assertEquals(0, expired.getValue())
        assertEquals(0, TimedInt.empty.getValue())
        // An expired value compares equal to empty, though it was built with 5.
        assertEquals(TimedInt.empty, expired)
        assertNotEquals(live, expired)
        assertEquals("x", TimedValue("y", Time.now() - Period.fromSeconds(1), "x").getValue())
    }
}
