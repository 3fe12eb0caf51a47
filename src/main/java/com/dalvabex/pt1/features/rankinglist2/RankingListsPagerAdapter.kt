/*
 * Turns the category list into pager pages. Categories with period rankings get a
 * PeriodRankingLists2Fragment that pages further by period; the rest get a single
 * RankingList2Fragment. Both receive only "ranking_category", and the titles follow the same list
 * order with 榜 appended to each desc.
 */
package com.dalvabex.pt1.features.rankinglist2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BasePagerAdapter
import com.dalvabex.pt1.domain.RankingListCategory

class RankingListsPagerAdapter(fm: FragmentManager,
                               val categories: List<RankingListCategory>,
                               umbrellaAPI: UmbrellaAPI,
                               navigator: Navigator
) : BasePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val category = categories[position]

        val fragment = if (category.hasPeriodRankingLists) PeriodRankingLists2Fragment() else RankingList2Fragment()
        val bundle = Bundle()
        bundle.putSerializable("ranking_category", category)
        fragment.arguments = bundle
        return fragment
    }

    override fun pageTitles(): List<String> {
        return categories.map { "${it.desc}榜" }
    }
}
