/*
 * Drives the user-search screen: a search box sends queries through a view model, its paged
 * results fill a list, and past queries appear as tappable history entries. onCreate injects
 * dependencies, creates the view model and starts observing its paged list and failures before
 * wiring the list, the input and the history, so a search started by the launching intent already
 * has observers. Queries come from keyboard submit, a tapped history entry, a tapped suggestion or
 * an ACTION_SEARCH intent, and each non-blank one ends in performSearch, which also records it in
 * history. Provider-backed suggestions are set up and queried only while searchEnabled is true.
 */
package com.dalvabex.pt1.features.search.v1

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.db.searchHistory.SearchQuery
import com.dalvabex.pt1.db.searchHistory.SearchType
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.searchHistory.SearchHistoryService
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUse
import javax.inject.Inject
import kotlinx.android.synthetic.main.v1_activity_search.*

class SearchActivity : BaseActivity() {

    @Inject
    lateinit var debugHelper: DebugHelper
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var searchHistoryService: SearchHistoryService
    @Inject
    lateinit var resultAdapter: SearchResultAdapter

    // Both setupSuggestions and onQueryTextChange check this flag, and suggestionAdapter is
    // assigned only when it is true, so it must already be true when setupSuggestions runs.
    private var searchEnabled = false
    // Row cap sent to the suggestion provider as its limit parameter.
    private val queryLimit = 10
    // Number of history entries loaded into the history area.
    private val historyLimit = 20
    // Last query given to performSearch, so a result click is reported with the query that
    // produced it.
    private var currentQuery = ""


    // Assigned in onCreate before setupViews, because handleSearchIntent may call performSearch,
    // which uses it.
    private lateinit var searchViewModel: SearchViewModel

    private lateinit var suggestionAdapter: SearchSuggestionAdapter

    override fun layoutId(): Int = R.layout.v1_activity_search

    // The container is cleared before the load, so reloading each time the text turns blank
    // replaces the entries instead of stacking them; each loaded entry then gets one view.
    private fun reloadRecentSearchHistory(numberOfItems: Int) {
        searchHistoryView.removeAllViews()
        fetchAndUse (this,
            fetch = { searchHistoryService.loadHistory(SearchType.USER, numberOfItems) },
            use = {
                Log.d("Log.TAG_", "${it.size} query items loaded")
                it.forEach {
                    searchHistoryView.addView(createHistoryView(it))
                }
            }
        )
    }

    private fun clearUserHistory() {
        searchHistoryService.clearHistory(SearchType.USER)
    }

    // Input and history are wired before the launching intent is handled, so an intent query runs
    // against a ready search view.
    private fun setupViews() {
        setupSearchInput()
        setupHistoryView()
        handleSearchIntent(intent)
    }

    private fun setupHistoryView() {

        // Stored history and the shown entries are cleared together; the history area itself stays
        // visible.
        clearHistoryView.setOnClickListener {
            clearUserHistory()
            searchHistoryView.removeAllViews()
        }
        reloadRecentSearchHistory(historyLimit)
    }

    // SearchView.SearchAutoComplete is a restricted support-library class, hence the suppression.
    @SuppressLint("RestrictedApi")
    private fun setupSuggestions() {

        // Returning here leaves suggestionAdapter unassigned, so nothing may touch it while search
        // is disabled.
        if (!searchEnabled) return

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Links the search view to this activity's searchable configuration.
        searchInputView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        // Starts with no cursor; onQueryTextChange supplies cursors later through changeCursor.
        suggestionAdapter = SearchSuggestionAdapter(this, null)
        searchInputView.suggestionsAdapter = suggestionAdapter

        val searchAutoComplete = searchInputView.findViewById<View>(com.sdk.R.id.search_src_text) as SearchView.SearchAutoComplete
        // search after user type 1 char
        searchAutoComplete.threshold = 1

        searchInputView.setOnSuggestionListener(object : SearchView.OnSuggestionListener{
            override fun onSuggestionSelect(position: Int): Boolean = false
            // setQuery with submit true triggers onQueryTextSubmit, so a picked suggestion goes
            // through the debug check and performSearch like typed text.
            override fun onSuggestionClick(position: Int): Boolean {
                searchInputView.setQuery(suggestionAdapter.getSuggestionAt(position), true)
                return true
            }
        })


    }


    private fun setupResultList() {
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = resultAdapter
        // Opens the tapped user's profile and reports the click together with currentQuery.
        resultAdapter.itemClickListener = {
            navigator.openUserProfile(this, it.id, DataCollection.Page.Search)
            TalkingDataHelper.reportSearchClick(currentQuery, it.nickName)
        }
        cancelButton.setOnClickListener { finish() }
    }

    private fun setupSearchInput() {
        setupQueryListener()

        // Keeps the view expanded, shows a submit button and takes focus so typing can start at
        // once.
        searchInputView.setIconifiedByDefault(false)
        searchInputView.isSubmitButtonEnabled = true
        searchInputView.requestFocus()

        //hide ugly border
        searchInputView.findViewById<View>(com.sdk.R.id.search_plate).background = null
        searchInputView.findViewById<View>(com.sdk.R.id.submit_area).background = null

        setupSuggestions()
    }

    private fun setupQueryListener(){

        // Key presses the activity does not handle start a local search.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL)
        searchInputView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(newText: String): Boolean {
                // Text that is only whitespace, such as "  ", counts as blank: it reloads and
                // shows history instead of querying suggestions.
                if (!newText.isBlank()) {
                    setGone(historyAreaView)
                    if(searchEnabled){
                        val cursor = querySuggestions(newText, queryLimit)
                        // changeCursor closes the previous cursor, so each keystroke releases the
                        // prior query's rows.
                        suggestionAdapter.changeCursor(cursor)
                    }
                } else {
                    reloadRecentSearchHistory(historyLimit)
                    setVisible(historyAreaView)
                }
                // Returning false lets SearchView apply its default handling as well.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Debug commands are checked first; a handled command is consumed and is neither
                // searched nor saved to history.
                if (debugHelper.handleCommand(this@SearchActivity, query)) {
                    return true
                }

                performSearch(query)
                return true
            }

        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // The view model is scoped to this activity, so it survives configuration changes.
        val vm = ViewModelProviders.of(this, viewModelFactory).get(SearchViewModel::class.java)
        observe(vm.pagedListLiveData, ::renderResult)
        observeFailure(vm.failureLiveData, ::handleFailure)
        searchViewModel = vm

        setupResultList()
        setupViews()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent return this one rather than the
        // launching one.
        setIntent(intent)
        handleSearchIntent(intent)

        AppLog.logDebug(SearchActivity::class.java.name, "onNewIntent")
    }


    private fun performSearch(query: String?){

        // Null or blank input, for example "   ", does nothing: no loading state, no search and no
        // history entry.
        if (query == null || query.isBlank()) return

        currentQuery = query
        // The loading state stays until renderResult switches to EMPTY or SUCCESS.
        pageStateController.pageState = PageState.LOADING
        searchViewModel.search(query)
        // Every non-blank query is saved, whatever its result.
        searchHistoryService.addHistory(query, SearchType.USER)
    }

    private fun createHistoryView(query: SearchQuery): View {
        // The inflated layout's root must be a TextView, or this cast throws.
        val qView = inflateView(searchHistoryView, R.layout.v1_item_search_query) as TextView
        val q = query.query
        qView.text = q
        qView.setOnClickListener {
            // Submitting re-runs the stored query through onQueryTextSubmit, including the debug
            // check.
            searchInputView.setQuery(q, true)
        }
        return qView
    }

    private fun handleSearchIntent(intent: Intent){
        if (Intent.ACTION_SEARCH == intent.action) {
            // An ACTION_SEARCH intent without a query extra is ignored.
            intent.getStringExtra(SearchManager.QUERY)?.also { query ->
                performSearch(query)
            }
        }
    }

    private fun renderResult(list: PagedList<SearchResultUserItem>){

        // The empty state needs both a non-blank keyword and a null or empty current list in the
        // view model; for example, an empty list with a blank keyword goes to SUCCESS and shows no
        // rows.
        if (!searchViewModel.keyword.value.isNullOrBlank() && searchViewModel.pagedListLiveData.value.isNullOrEmpty()){
            pageStateController.pageState = PageState.EMPTY
            pageStateController.setEmptyMsg("没有相关的用户")
            return
        }else{
            pageStateController.pageState = PageState.SUCCESS
            resultAdapter.submitList(list)
        }
    }

    private fun querySuggestions(s: String, limit: Int): Cursor?{
        val selectionArgs = arrayOf(s)
        val uriStr = Uri.Builder().scheme("content")
                .authority("com.dalvabex.pt1.features.search.SearchSuggestionProvider").run {
                    appendPath(SearchManager.SUGGEST_URI_PATH_QUERY)
                    if (limit > 0) {
                        appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, limit.toString())
                    }
                    build()
                }
        val proj: Array<String>? = null
        val select = " ?"
        // The query may return null, which changeCursor then receives as the adapter's cursor.
        return contentResolver.query(uriStr, proj, select, selectionArgs, null)
    }

}
