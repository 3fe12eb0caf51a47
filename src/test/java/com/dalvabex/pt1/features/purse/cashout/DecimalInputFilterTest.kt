package com.dalvabex.pt1.features.purse.cashout

import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cash-out amount field: digits, one dot, two decimals, no leading zero, a ceiling. */
@RunWith(RobolectricTestRunner::class)
class DecimalInputFilterTest {

    private val filter = DecimalInputFilter()

    /** What the filter lets through when [input] is typed into [content] at [at] (its end unless given). */
    private fun type(content: String, input: String, at: Int = content.length) =
        filter.filter(input, 0, input.length, SpannedString(content), at, at).toString()

    @Test
    fun amountsTakeOneDotAndTwoDecimals() {
        assertEquals("3", type("12", "3"))
        assertEquals(".", type("12", "."))
        assertEquals("3", type("1.2", "3"))
        assertEquals("", type("1.23", "4"))
        assertEquals("", type("1.2", "."))
        assertEquals("", type("", "."))
        assertEquals("", type("12", "a"))
        assertEquals("", type("1.2", "a"))
        // a pasted second dot is refused
        assertEquals("", type("1.2", ".5"))
    }

    @Test
    fun aLeadingZeroTakesOnlyADotAndTheCeilingHolds() {
        assertEquals("", type("0", "5"))
        assertEquals(".", type("0", "."))
        filter.setMaxValue(100)
        assertEquals("0", type("10", "0"))
        assertEquals("", type("10", "1"))
        // the ceiling holds for a digit typed before the others
        filter.setMaxValue(10)
        assertEquals("", type("1.5", "2", at = 0))
    }
}
