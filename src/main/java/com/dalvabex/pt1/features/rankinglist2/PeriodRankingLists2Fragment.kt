/*
 * Shows one ranking category as swipeable pages, one per period, with a tab strip above them. The
 * category comes from the fragment arguments, and the period list comes from the ranking state
 * owned by the host activity; initView hands both to PeriodRankingListsPagerAdapter. Page changes
 * go to the state's periodTabListener and to a local listener that refreshes the state and re-runs
 * showHeader. showHeader also runs whenever the state's enabled value changes. onDestroyView
 * detaches the adapter and both listeners that initView attached.
 */
package com.dalvabex.pt1.features.rankinglist2

import com.dalvabex.pt1.R
import android.os.Bundle
import android.view.View
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.invisible
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.RankingListCategory
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_period_ranking_lists.*

class PeriodRankingLists2Fragment : BaseFragment() {

    @Inject
    internal lateinit var metaData: MetaData

    @Inject
    internal lateinit var umbrellaAPI: UmbrellaAPI

    @Inject
    internal lateinit var navigator: Navigator

    private lateinit var category: RankingListCategory
    private lateinit var pagerAdapter: PeriodRankingListsPagerAdapter

    override fun layoutId() = R.layout.fragment_period_ranking_lists

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // Needs a RankingListCategory under "ranking_category", as RankingListsPagerAdapter puts
        // there; without it the non-null cast throws.
        category = arguments?.getSerializable("ranking_category") as RankingListCategory
    }

    // Refreshes the shared ranking state and the tab visibility whenever another period page is selected
    private val onTabSelectedListener = object : TabSelectedListener() {
        override fun onPageSelected(position: Int) {
            rankingState.refresh()
            showHeader()
        }
    }

    override fun onDestroyView() {
        rankingsPager.adapter = null
        // The state lives on the activity and outlives this view, so both listeners added in
        // initView are removed here, before the view goes away.
        rankingsPager.removeOnPageChangeListener(rankingState.periodTabListener)
        rankingsPager.removeOnPageChangeListener(onTabSelectedListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe(rankingState.enabled) { showHeader() }

        initView()
    }

    private fun initView() {
        val periods = rankingState.periods

        pagerAdapter = PeriodRankingListsPagerAdapter(childFragmentManager, category, periods, umbrellaAPI, navigator)
        rankingsPager.adapter = pagerAdapter

        periodRankingsTab.setViewPager(rankingsPager)

        rankingsPager.addOnPageChangeListener(rankingState.periodTabListener)
        rankingsPager.addOnPageChangeListener(onTabSelectedListener)
    }

    private fun showHeader() {
        // Listener and observer callbacks can arrive while the fragment is detached; then nothing
        // is read from the pager.
        if (!checkAttached) return

        val periods = pagerAdapter.periods
        val pageIndex = rankingsPager.currentItem
        // currentItem indexes the same periods list the adapter was built from, so position 1 maps
        // to periods[1].
        val period = periods[pageIndex]

        if (rankingState.isEnabled(category, period)) periodRankingsTab.visible() else periodRankingsTab.invisible()
    }

    private val rankingState: RankingListsState
        get() {
            val activity = baseActivity as RankingListsStateSource
            return activity.rankingListsState
        }
}
