/*
 * Checks RankingListsState, which keeps an on/off switch per ranking category and period, a
 * default period per category that the period tabs move, and a selected category that the category
 * tabs move. Whether a category reads as on depends on its default period's switch, and the
 * enabled LiveData turns false once that switch is off.
 */
package com.dalvabex.pt1.features.rankinglist2

import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Robolectric for the enabled LiveData, set on the main thread. */
@RunWith(RobolectricTestRunner::class)
class RankingListsStateTest {

    private val consume = RankingListCategory.Consume
    private val noble = RankingListCategory.Noble

    @Test
    fun periodsAreSwitchedPerCategoryAndTabsMoveTheDefault() {
        val state = RankingListsState(listOf(consume, noble), listOf(PeriodLength.DAY, PeriodLength.WEEK), "room1")
        assertEquals(RankingScope.Room, state.scope)
        assertEquals(PeriodLength.DAY, state.getDefaultPeriod(consume))
        assertNull(state.getDefaultPeriod(noble))

        // Turning off DAY, consume's default, turns the category off as a whole, while WEEK keeps
        // its own switch.
        state.setEnabled(consume, PeriodLength.DAY, false)
        assertFalse(state.isCategoryEnabled(consume))
        assertTrue(state.isEnabled(consume, PeriodLength.WEEK))
        assertEquals(false, state.enabled.value)

        // Selecting the second period tab makes WEEK the default, and since WEEK is still on, the
        // category reads as on again.
        state.periodTabListener.onPageSelected(1)
        assertTrue(state.isCategoryEnabled(consume))

        // a category without periods keeps one switch, whatever period is named
        state.categoryTabListener.onPageSelected(1)
        assertEquals(noble, state.selectedCategory)
        state.setEnabled(noble, PeriodLength.MONTH, false)
        assertFalse(state.isEnabled(noble, PeriodLength.DAY))
        assertFalse(state.isCategoryEnabled(noble))
        // Built with no room id and no periods, the state falls back to the Global scope.
        assertEquals(RankingScope.Global, RankingListsState(listOf(noble), emptyList()).scope)
    }
}
