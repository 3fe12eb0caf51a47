/*
 * Tracks enabled flags for ranking lists by category and period, plus the selected category and
 * each category's default period, which the tab listeners update. The constructor marks every list
 * enabled, and categories without period lists use the unspecified period. setEnabled stores a
 * flag and pushes it to the enabled LiveData, and refresh re-emits that value. isCategoryEnabled
 * reads the flag at the category's current default period, and unknown entries read as enabled.
 */
package com.dalvabex.pt1.features.rankinglist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope

class RankingListsState(
        val categories: List<RankingListCategory>,
        val periods: List<PeriodLength>,
        val roomId: String = String.emptyString()) {
    companion object {

        private val defaultState = RankingListsState(
                listOf(RankingListCategory.Consume),
                listOf(PeriodLength.DAY)
        )

        fun getDefault() = defaultState
    }

    /**
     * Room only when roomId has non-whitespace text, otherwise Global.
     */
    val scope = if (!roomId.isBlank()) RankingScope.Room else RankingScope.Global
    private val enabledByPeriod = mutableMapOf<RankingListCategory, MutableMap<PeriodLength, Boolean>>()
    private val mutableEnabled = MutableLiveData<Boolean>()
    val enabled = mutableEnabled as LiveData<Boolean>
    private val defaultPeriods = mutableMapOf<RankingListCategory, PeriodLength?>()
    var selectedCategory: RankingListCategory
        private set

    init {
        categories.forEach { category ->
            if (category.hasPeriodRankingLists) {
                periods.forEach { length -> setEnabled(category, length, true) }
            } else {
                setEnabled(category, null, true)
            }
            // With periods [DAY, WEEK], a period category defaults to DAY and others to
            // unspecified; no periods gives null.
            defaultPeriods[category] = if (periods.isEmpty()) null
            else if (category.hasPeriodRankingLists) periods[0] else PeriodLength.unspecified()
        }
        // categories must be non-empty, or indexing throws.
        selectedCategory = categories[0]
        mutableEnabled.value = true
    }

    @Synchronized
    fun isCategoryEnabled(category: RankingListCategory) = isEnabled(category, getDefaultPeriod(category))

    @Synchronized
    fun refresh() {
        // Reassigning the current value makes observers receive it again.
        mutableEnabled.value = mutableEnabled.value
    }

    @Synchronized
    fun setEnabled(category: RankingListCategory, length: PeriodLength?, enabled: Boolean) {
        val dataByPeriod = enabledByPeriod.getOrElse(category) { mutableMapOf() }
        // Categories without period ranking lists are stored under a single fallback period
        val period = if (length == null || !category.hasPeriodRankingLists) PeriodLength.unspecified() else length
        dataByPeriod[period] = enabled
        // getOrElse does not insert the fresh map, so it is stored back here.
        enabledByPeriod[category] = dataByPeriod
        // Observers get the flag just written, not a combined state.
        mutableEnabled.value = enabled
    }

    @Synchronized
    fun isEnabled(category: RankingListCategory, length: PeriodLength?): Boolean {
        val period = if (length == null || !category.hasPeriodRankingLists) PeriodLength.unspecified() else length
        // A category or period never set counts as enabled.
        return enabledByPeriod.getOrElse(category) { mutableMapOf() }[period] ?: true
    }

    fun getDefaultPeriod(category: RankingListCategory) = if (category.hasPeriodRankingLists) defaultPeriods[category] else null

    val categoryTabListener = object : TabSelectedListener() {
        override fun onPageSelected(position: Int) {
            // position must index categories.
            selectedCategory = categories[position]
        }
    }

    val periodTabListener = object: TabSelectedListener() {
        override fun onPageSelected(position: Int) {
            // Changes only the selected category's default period, so later isCategoryEnabled
            // checks for it use this period.
            defaultPeriods[selectedCategory] = periods[position]
        }
    }
}
