/*
 * Top level of the ranking screen: a pager with one page per category from the activity's shared
 * RankingListsState, a tab strip bound to it, and a title bar with a back button. The page given
 * by the "index" argument is selected first. Page changes go to the state's categoryTabListener
 * and to a local listener. That listener and changes to the state's enabled value both run
 * showHeader, which shows the title bar only when the current category is enabled. onDestroyView
 * undoes the adapter and listener setup from initView.
 */
package com.dalvabex.pt1.features.rankinglist2

import com.dalvabex.pt1.R
import android.os.Bundle
import android.view.View
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.extension.invisible
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_ranking_list2.*

class RankingLists2Fragment : BaseFragment() {

    @Inject
    internal lateinit var metaData: MetaData

    @Inject
    internal lateinit var umbrellaAPI: UmbrellaAPI

    @Inject
    internal lateinit var navigator: Navigator

    companion object {
        fun newInstance(index: Int): RankingLists2Fragment {
            val fragment = RankingLists2Fragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var pagerAdapter: RankingListsPagerAdapter


    // Chosen from the shared state's scope: Global maps to RankingList and Room maps to
    // ChatRoomRankingList.
    override val page: DataCollection.Page? get() {
        return when (rankingState.scope) {
            RankingScope.Global -> DataCollection.Page.RankingList
            RankingScope.Room -> DataCollection.Page.ChatRoomRankingList
        }
    }

    override fun layoutId() = R.layout.fragment_ranking_list2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }

    override fun initImmersionBar() {
        immersionStatusBar()
    }

    override fun onDestroyView() {
        rankingsPager.adapter = null
        rankingsPager.removeOnPageChangeListener(rankingState.categoryTabListener)
        rankingsPager.removeOnPageChangeListener(onTabSelectedListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe(rankingState.enabled) { showHeader() }
        back.setOnClickListener {
            requireActivity().onBackPressed()
        }
        initView()
    }

    // Updates the title bar visibility whenever another category page is selected
    private val onTabSelectedListener = object : TabSelectedListener() {
        override fun onPageSelected(position: Int) {
            showHeader()
        }
    }

    private fun initView() {
        val categories = rankingState.categories

        pagerAdapter = RankingListsPagerAdapter(childFragmentManager, categories, umbrellaAPI, navigator)
        rankingsPager.adapter = pagerAdapter

        rankingsTab.setViewPager(rankingsPager)
        // getInt returns 0 for a missing key, and the elvis covers missing arguments, so a
        // fragment built without newInstance starts on the first category.
        rankingsPager.currentItem = arguments?.getInt("index") ?: 0

        // Listeners are attached after the initial page is set, so that jump reaches neither
        // categoryTabListener nor onTabSelectedListener.
        rankingsPager.addOnPageChangeListener(rankingState.categoryTabListener)
        rankingsPager.addOnPageChangeListener(onTabSelectedListener)
    }

    private fun showHeader() {
        // Skips the update when callbacks arrive while the fragment is not attached.
        if (!checkAttached) return

        val categories = pagerAdapter.categories
        val pageIndex = rankingsPager.currentItem
        // pagerAdapter.categories is the same list the pages were built from, so currentItem
        // indexes it directly.
        val category = categories[pageIndex]

        if (rankingState.isCategoryEnabled(category)) title_bar.visible() else title_bar.invisible()
    }

    private val rankingState: RankingListsState
        get() {
            val activity = baseActivity as RankingListsStateSource
            return activity.rankingListsState
        }
}
