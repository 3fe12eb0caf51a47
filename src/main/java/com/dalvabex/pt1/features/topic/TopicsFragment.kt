/*
 * Shows topic pages in a ViewPager whose adapter uses the child fragment manager, so the pages
 * live inside this fragment. The tab view is bound to the pager only after the adapter is set.
 */
package com.dalvabex.pt1.features.topic

import android.os.Bundle
import android.view.View
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseFragment
import kotlinx.android.synthetic.main.fragment_topic.*

class TopicsFragment : BaseFragment() {
    override fun layoutId(): Int = R.layout.fragment_topic

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.adapter = TopicAdapter(childFragmentManager)
        tab.setViewPager(viewPager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
