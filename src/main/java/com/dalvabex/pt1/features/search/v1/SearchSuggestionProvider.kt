/*
 * Declares the recent-query suggestion store that the framework base class manages under this
 * authority and mode.
 */
package com.dalvabex.pt1.features.search.v1

import android.content.SearchRecentSuggestionsProvider

class SearchSuggestionProvider : SearchRecentSuggestionsProvider() {

    companion object {
        const val AUTHORITY = "com.dalvabex.pt1.features.search.SearchSuggestionProvider"
        // Record queries together with a second display line
        const val MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES or
                SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES
    }

    init {
        // Runs at construction, before the provider serves any query.
        setupSuggestions(AUTHORITY, MODE)
    }
}
