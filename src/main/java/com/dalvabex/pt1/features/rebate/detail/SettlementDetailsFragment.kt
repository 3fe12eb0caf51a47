/*
 * Shows settlement details as a paged, divided list inside a scroller with refresh turned off. The
 * view model supplies PagedLists, and pagedListHandler either shows an empty state or hands the
 * list to a SettlementDetailAdapter.
 */
package com.dalvabex.pt1.features.rebate.detail

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseDataSourceFragment
import com.dalvabex.pt1.features.rebate.SettlementRecord

class SettlementDetailsFragment: BaseDataSourceFragment<SettlementRecord,SettlementDetailViewModel,SettlementDetailAdapter>(){

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection runs before super.onCreate, so viewModelFactory, which initViewModel needs, is
        // set before any base-class setup in onCreate.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun canRefresh(): Boolean {
        return false
    }

    override fun isInScroller(): Boolean {
        return true
    }

    override fun isDivider(): Boolean {
        return true
    }

    override fun initViewModel(): SettlementDetailViewModel {
        return ViewModelProviders.of(this, viewModelFactory)[SettlementDetailViewModel::class.java]
    }

    override fun pagedListHandler(pageList: PagedList<SettlementRecord>?) {

        // A null list is ignored, leaving the screen as it was.
        pageList?.let {

            if (pageList.isEmpty()){

                // An empty list shows the empty state with no text and returns before the adapter
                // is given the list.
                empty(resources.getDrawable(R.drawable.ic_empty_earch), "")
                return
            }

            adapter?.submitList(pageList)
            // Loading is marked successful even when adapter is null and nothing was submitted.
            loadingSuccess()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initAdapter(): SettlementDetailAdapter {
        return SettlementDetailAdapter()
    }


}
