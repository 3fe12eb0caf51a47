/*
 * Shows the home screen: a pager of tabs chosen by the API policy, plus a search button that opens
 * search. onCreate injects dependencies and subscribes to the policy LiveData. Each non-null
 * policy rebuilds the page list and the pager adapter. Search clicks go through a listener that
 * drops repeats within 500 ms.
 */
package com.dalvabex.pt1.features.home

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.Policy
import com.dalvabex.pt1.features.main.BaseMainFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseMainFragment() {

    override fun layoutId(): Int = R.layout.fragment_home
    @Inject
    lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before anything reads navigator, which the search listener uses.
        appComponent.inject(this)
        observe(MetaData.instance.getApiPolicy().liveData, ::policyHandler)
    }

    override fun unSelected() {

    }

    override fun selected() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        search.setOnClickListener(ThrottledClickListener(search, 500L, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun policyHandler(y: Policy?) {
        y?.apply(::applyPolicy)
    }

    private fun applyPolicy(y: Policy){
        val pages = ArrayList<HomePage>()
        pages.add(HomePage.USER)
        // The user page is always first; the tweet page is added only when the policy allows it.
        if(y.canShowTweet){
            pages.add(HomePage.TWEET)
        }
        // Each policy emission replaces the adapter, then rebinds the tab strip so its tabs match
        // the new pages.
        homePages.adapter = HomePageAdapter(childFragmentManager,pages)
        homeTab.setViewPager(homePages)
    }

    private class ThrottledClickListener(val target: View,val interval:Long,val fragment:HomeFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            val current = System.currentTimeMillis()
            val delt = current-target.getLastClickTime();
            // Example: a last click at 1000 ms and a new click at 1300 ms give delt 300, which is
            // not above 500, so the click is dropped. Checkable targets always pass.
            if (delt > interval || target is Checkable) {
                target.setLastClickTime(current)
                fragment.navigator.openSearch(fragment.requireContext())
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        statusBar()
    }
}
