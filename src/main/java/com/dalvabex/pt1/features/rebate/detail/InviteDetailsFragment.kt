/*
 * Shows the invite list through the base paged-list fragment, which pairs this fragment's view
 * model and adapter. Each new paged list either shows the empty state with an icon, or goes to the
 * adapter and marks loading as done. The list cannot be refreshed, is drawn with dividers, and
 * reports itself as placed inside a scrolling container.
 */
package com.dalvabex.pt1.features.rebate.detail

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseDataSourceFragment
import com.dalvabex.pt1.features.rebate.InviteRecord

class InviteDetailsFragment :
    BaseDataSourceFragment<InviteRecord, InviteDetailViewModel, InviteDetailAdapter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory, which initViewModel needs, is
        // set before the base class's creation code runs.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * A null list is ignored and changes nothing on screen. An empty list shows the empty-records
     * icon with blank text and never reaches the adapter.
     */
    override fun pagedListHandler(pageList: PagedList<InviteRecord>?) {
        pageList?.run {
            if (this.isEmpty()) {
                empty(resources.getDrawable(R.drawable.icon_empty_credit_records), "")
            } else {
                (adapter as InviteDetailAdapter?)?.submitList(this)
                loadingSuccess()
            }
        }
    }

    override fun initAdapter(): InviteDetailAdapter = InviteDetailAdapter()
    override fun canRefresh(): Boolean = false
    override fun initViewModel(): InviteDetailViewModel =
        ViewModelProviders.of(this, viewModelFactory)[InviteDetailViewModel::class.java]

    override fun isDivider(): Boolean = true
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isInScroller(): Boolean = true
}
