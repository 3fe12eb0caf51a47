/*
 * Hosts the ranking screen. It supplies the layout, a RankingLists2Fragment opened at the
 * requested category page, and one RankingListsState that the fragments reach by casting their
 * activity to RankingListsStateSource.
 */
package com.dalvabex.pt1.features.rankinglist2

import com.dalvabex.pt1.R
import android.content.Context
import android.content.Intent
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingListCategory

class RankingActivity2 : BaseFragmentActivity(), RankingListsStateSource {

    companion object {

        /**
         * index picks the starting category tab in the order of categories, so index 2 opens
         * Noble; without the extra, the fragment starts at 0.
         */
        fun start(context: Context, index: Int) {
            val intent = Intent(context, RankingActivity2::class.java)
            intent.putExtra("index",index)
            context.startActivity(intent)
        }

        private val categories = listOf(RankingListCategory.Consume, RankingListCategory.Attraction, RankingListCategory.Noble, RankingListCategory.TrueLove)
        private val periods = PeriodLength.values().toList()
    }

    private val state = RankingListsState(categories, periods)

    override fun layoutId() = R.layout.activity_ranking2

    override fun fragment() = RankingLists2Fragment.newInstance(intent.getIntExtra("index", 0))

    override fun getRankingListsState(): RankingListsState = state

}
