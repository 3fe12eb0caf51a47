package com.dalvabex.pt1.features.chatroom.music

import com.dalvabex.pt1.db.searchHistory.SearchQuery
import com.dalvabex.pt1.db.searchHistory.SearchType
import com.dalvabex.pt1.features.searchHistory.SearchHistoryService

/**
 * The user's music search history in the room's music search.
 */
class MusicSearchService(private val searchHistoryService: SearchHistoryService) {

    fun recentQueries(numberOfItems: Int): List<SearchQuery> =
            searchHistoryService.loadHistory(SearchType.MUSIC, numberOfItems)

    fun saveQuery(query: String) = searchHistoryService.addHistory(query, SearchType.MUSIC)

    fun clearHistory() = searchHistoryService.clearHistory(SearchType.MUSIC)

    /**
     * Forgets the music searches (the engineering menu's reset).
     */
    fun reset() = clearHistory()
}
