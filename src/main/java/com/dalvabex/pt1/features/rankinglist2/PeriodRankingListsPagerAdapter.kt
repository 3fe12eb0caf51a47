/*
 * Builds the period pages for one ranking category. Each position becomes a RankingList2Fragment
 * whose arguments carry the fixed category and the period at that position; for example, position
 * 1 gets periods[1].
 */
package com.dalvabex.pt1.features.rankinglist2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BasePagerAdapter
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingListCategory

class PeriodRankingListsPagerAdapter(fm: FragmentManager,
                                     private val category: RankingListCategory,
                                     val periods: List<PeriodLength>,
                                     umbrellaAPI: UmbrellaAPI,
                                     navigator: Navigator
) : BasePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val period = periods[position]
        val fragment = RankingList2Fragment()
        val bundle = Bundle()
        bundle.putSerializable("ranking_category", category)
        bundle.putSerializable("ranking_period", period)
        fragment.arguments = bundle
        return fragment
    }

    override fun pageTitles(): List<String> {
        // Titles come from every PeriodLength value in declaration order, each description
        // followed by 榜.
        return PeriodLength.values().map { "${it.description}榜" }
    }
}
