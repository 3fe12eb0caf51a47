/*
 * A test screen that puts a vertical RecyclerView of SvgARecycleTestAdapter rows into a layout.
 * The row count comes from getShowProducts(), and after that the page state is set straight to
 * SUCCESS.
 */
package com.dalvabex.pt1.features.test

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.base.widgets.pageState.PageStateController

class SvgARecycleTestFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = SvgARecycleTestAdapter()
        val recycleView = view.findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter = adapter
        // Only the size of this list matters, because the holders never read their item.
        adapter.items = MetaData.apiPolicy.getShowProducts()
        // Setting items does not notify the adapter, so the RecyclerView is refreshed here.
        adapter.notifyDataSetChanged()
        view.findViewById<PageStateController>(R.id.pageStateController)
            .pageState = PageState.SUCCESS
    }

    override fun layoutId() = R.layout.fragment_svga_recycle_test
}
