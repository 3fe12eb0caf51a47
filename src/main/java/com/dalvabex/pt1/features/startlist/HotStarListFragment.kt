/*
 * Shows the celebrity ranking list in a refreshable list screen. onCreate injects dependencies,
 * builds a LiveRankingList for the Celebrity category and observes its data and error streams.
 * refresh() starts a reload in a coroutine, and results come back only through those observers. A
 * non-empty list is handed to the adapter, while an empty list, a null list or a failure shows the
 * empty state.
 */
package com.dalvabex.pt1.features.startlist

import android.os.Bundle
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListNoVMFragment
import com.dalvabex.pt1.domain.LiveRankingList
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.features.login.Login
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HotStarListFragment : BaseListNoVMFragment<HotStarListAdapter>() {

    @Inject
    lateinit var umbrellaAPI: UmbrellaAPI

    @Inject
    lateinit var beesAPI: BeesAPI

    @Inject
    lateinit var login: Login


    private lateinit var liveRankingList: LiveRankingList<RankingItem>

    private var reloadJob: Job? = null

    companion object {
        fun newInstance() = HotStarListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the next line, because the lateinit umbrellaAPI is read
        // there.
        appComponent.inject(this)
        this.liveRankingList = LiveRankingList(umbrellaAPI, RankingListCategory.Celebrity)
        observe(this, liveRankingList.liveProperty.liveData, ::onRankListObserver)

        observe(this, liveRankingList.liveProperty.liveError, ::onReloadFailure)
    }

    override fun refresh() {
        // The job is kept so that onDestroyView can cancel a reload that is still running.
        reloadJob = CoroutineScope(Dispatchers.Main).launch {
            liveRankingList.reload()
        }
    }

    override fun initAdapter() = HotStarListAdapter(navigator)

    override fun canRefresh() = true

    override fun onDestroyView() {
        reloadJob?.cancel()
        reloadJob = null
        super.onDestroyView()
    }

    private fun onReloadFailure(failure: Failure?) {
        // A null error emission is ignored, so only a real failure clears the list.
        if (failure != null) {
            onRankListObserver(null)
        }
    }

    private fun onRankListObserver(rankingList: RankingList<RankingItem>?) {
        // An empty or null list goes to empty(); for example, a response with list = [] never
        // reaches the adapter.
        if (rankingList != null && !rankingList.list.isNullOrEmpty()) {
            super.loadingSuccess()
            adapter?.collection = rankingList.list
        } else {
            empty()
        }
    }
}
