/*
 * Runs a two-tab search screen, with chat rooms on tab 0 and users on the other tab, and keeps a
 * list of past queries. A submitted query first goes to the debug helper. If the helper does not
 * take it, it is sent to the current tab's view model and added to the history. Switching tabs
 * sends the last submitted query to the newly selected view model. History rows are TextViews
 * ordered newest first, and they are stored through searchHistoryService under one fixed search
 * type.
 */
package com.dalvabex.pt1.features.search.v2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BasePagerAdapter
import com.dalvabex.pt1.db.searchHistory.SearchQuery
import com.dalvabex.pt1.db.searchHistory.SearchType
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.searchHistory.SearchHistoryService
import com.dalvabex.pt1.util.fetchAndUse

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search2.*
import org.jetbrains.anko.intentFor

class Search2Activity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_search2

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var searchHistoryService: SearchHistoryService

    @Inject
    lateinit var debugHelper: DebugHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the setup calls, because those calls use the injected services.
        appComponent.inject(this)

        // Tab 0 uses the chat-room model and every other tab uses the user model; see
        // selectViewModel.
        chatRoomViewModel = ViewModelProviders.of(this, viewModelFactory).get(Search2ChatRoomViewModel::class.java)
        userViewModel = ViewModelProviders.of(this, viewModelFactory).get(Search2UserViewModel::class.java)

        setupPager()
        setupSearchInput()
        setupClearHistory()
    }

    private fun setupClearHistory() {
        // Clears both the stored history and the rows on screen.
        clearHistoryView.setOnClickListener {
            clearAllHistory()
            searchHistoryView.removeAllViews()
        }

        // Loads at most 20 stored queries.
        loadRecentHistory(20)
    }

    private fun setupSearchInput() {
        searchInputView.requestFocus()
        // Returns true for every action, so all IME actions are consumed, but only the search
        // action submits.
        searchInputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) submitQuery(searchInputView.text.toString())
            true
        }
    }

    private fun setupPager() {
        cancelButton.setOnClickListener { finish() }

        viewPager.adapter = Adapter(supportFragmentManager)
        tabLayout.setViewPager(viewPager)
        // The starting tab comes from createIntent's extra and defaults to 0, the chat rooms tab.
        tabLayout.currentTab = intent.getIntExtra("Search2Activity.KEY_SEARCH_TYPE", 0)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Until a query is submitted, currentQuery is "", so the empty string is what gets
                // sent.
                selectViewModel(position).onQueryChanged(currentQuery)
            }

            override fun onTabReselect(position: Int) {
                selectViewModel(position).onQueryChanged(currentQuery)
            }
        })
    }

    private lateinit var chatRoomViewModel: Search2ChatRoomViewModel
    private lateinit var userViewModel: Search2UserViewModel

    private fun currentViewModel(): SearchKeywordListener = selectViewModel(tabLayout.currentTab)
    /**
     * Any position other than 0, such as 1 or 5, maps to the user view model.
     */
    private fun selectViewModel(position: Int): SearchKeywordListener = when (position) {
        0 -> chatRoomViewModel
        else -> userViewModel
    }

    /**
     * Holds the last submitted query, not the text currently being typed.
     */
    private var currentQuery = ""

    private fun submitQuery(query: String?) {
        // Null, empty or whitespace-only input such as "   " is ignored.
        if (query == null || query.isBlank()) return

        // A query the debug helper handles is neither searched nor added to history.
        if (debugHelper.handleCommand(this, query)) return //Handle debug commands

        // Set before dispatch so that later tab switches send this query again.
        currentQuery = query
        currentViewModel().onQuerySubmitted(query)
        addToHistory(query)
    }

    private fun addToHistory(query: String) {
        historyAreaView.setVisible()

        // Drop older entries with the same text; the index stays put after a removal
        var index = 0
        // The index only advances when nothing is removed. For example, rows [a, b, a] with query
        // a become [b] here, and then [a, b] once the new row is inserted.
        while (index < searchHistoryView.childCount) {
            val historyView = searchHistoryView.getChildAt(index)
            if (historyView is TextView && historyView.text == query) {
                searchHistoryView.removeView(historyView)
                continue
            }
            index++
        }

        // The new row goes in at position 0, so the newest query appears first.
        searchHistoryView.addView(buildHistoryView(SearchQuery(String.emptyString(), query, defaultSearchType, Time.currentTime())), 0)
        searchHistoryService.addHistory(query, type = defaultSearchType)
    }

    private fun clearAllHistory() = searchHistoryService.clearHistory(defaultSearchType)

    /**
     * The old rows are cleared and the area is hidden before the load, so nothing stale shows. The
     * area becomes visible again only if the load returns items.
     */
    private fun loadRecentHistory(numberOfItems: Int) {
        searchHistoryView.removeAllViews()
        historyAreaView.setGone()
        fetchAndUse(this, {
            searchHistoryService.loadHistory(defaultSearchType, numberOfItems)
        }, {
            Log.d("Log.TAG_", "${it.size} query items loaded")
            // Rows are added in the order the service returns them.
            it.forEach { searchHistoryView.addView(buildHistoryView(it)) }
            if (it.isNotEmpty()) historyAreaView.setVisible()
        })
    }

    private fun buildHistoryView(query: SearchQuery): View {
        val historyView = searchHistoryView.inflateView(R.layout.view_search_history_item) as TextView
        val keyword = query.query
        historyView.text = keyword
        // Tapping a row fills the input and submits the keyword, which moves that row to the top
        // through addToHistory.
        historyView.setOnClickListener {
            searchInputView.setText(keyword, TextView.BufferType.EDITABLE)
            submitQuery(keyword)
        }

        return historyView
    }

    internal inner class Adapter(fm: FragmentManager) : BasePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Page 0 is chat rooms and page 1 is users, matching the order of pageTitles and
            // selectViewModel.
            return Search2ResultFragment.newInstance(position)
        }

        override fun pageTitles(): List<String> {
            return listOf(getString(R.string.title_chat_room), getString(R.string.title_user))
        }
    }

    companion object Launcher {
        /**
         * Every history load, add and clear uses this single type.
         */
        private val defaultSearchType = SearchType.USER_OR_ROOM

        /**
         * searchType is the starting tab index that setupPager reads.
         */
        fun createIntent(context: Context, searchType: Int) =
            context.intentFor<Search2Activity>("Search2Activity.KEY_SEARCH_TYPE" to searchType)
    }

}
