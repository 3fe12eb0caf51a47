/*
 * Hosts a tabbed pager with one page per noble level, ordered by ascending priority. It opens on
 * the tab for a level passed in the arguments, or else on the user's current noble. Level data
 * comes from a shared LiveData, through an observer registered in onCreate and through a direct
 * call once the view exists. Each delivery rebuilds the pager and tab state in nobleHandler.
 */
package com.dalvabex.pt1.features.noble

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_noble_list.*

class NobleListFragment : BaseFragment() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var personalProperty: PersonalProperty

    override val page: DataCollection.Page get() = DataCollection.Page.Decorator

    private val pageAdapter: NobleListPageAdapter by lazy { NobleListPageAdapter(childFragmentManager) }

    override fun layoutId(): Int = R.layout.fragment_noble_list

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first because nobleHandler reads personalProperty and the help
        // button uses navigator.
        getAppComponent().inject(this)
        observe(MetaData.serviceApiPolicy.nobleLevelsLiveData, ::nobleHandler)
        super.onCreate(savedInstanceState)
        immersionStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Renders any levels already cached, because the views that nobleHandler touches exist
        // only from this point on. A null value is ignored.
        nobleHandler(MetaData.serviceApiPolicy.nobleLevelsLiveData.value)
        // Clicks within 500 ms of the previous one are ignored
        back.setOnClickListener { clicked ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clicked.getLastClickTime() > 500L || clicked is Checkable) {
                clicked.setLastClickTime(currentTimeMillis)
                requireActivity().onBackPressed()
            }
        }
        help.setOnClickListener { clicked ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clicked.getLastClickTime() > 500L || clicked is Checkable) {
                clicked.setLastClickTime(currentTimeMillis)
                navigator.toWeb2(requireContext(), "http://cdn1.app.example/static/h5Introduce/nobilityIntroduce.html?t=1")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun nobleHandler(levels: List<NobleLevel>?) {
        levels?.let {
            val defaultLevel = getInitialLevel() ?: personalProperty.getCurrentNoble().noble
            val sorted = it.sortedWith(PriorityComparator())
            // The adapter gets the new list and is then reassigned to the pager. setViewPager runs
            // after that, so the tabs pick up the fresh titles.
            pageAdapter.setLevels(sorted)
            pages.adapter = pageAdapter
            nobleTabs.setViewPager(pages)
            // Matches by productId. No match gives -1, which becomes null and then tab 0. Example:
            // priorities 3, 1 and 2 sort to 1, 2, 3, so a default matching the priority-3 level
            // selects tab 2.
            val index = sorted.indexOfFirst { l ->
                l.productId == defaultLevel.productId
            }.let { id->
                if (id==-1) {
                    null
                } else {
                    id
                }
            }
            nobleTabs.currentTab = index ?: 0
        }
    }

    // Null when there are no arguments, no "noble" entry, or an entry equal to NobleLevel.empty().
    private fun getInitialLevel() = arguments?.getParcelable<NobleLevel>("noble")?.let {
        if (it != NobleLevel.empty()) {
            it
        } else {
            null
        }
    }

    // Orders by ascending priority. Both arguments are cast to NobleLevel, so elements must be of
    // that type.
    class PriorityComparator<T> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            return (o1 as NobleLevel).priority.compareTo((o2 as NobleLevel).priority)
        }
    }
}
