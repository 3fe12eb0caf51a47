/*
 * Reads, adds and clears the search history of the logged-in account for one search type. Reads
 * run on the caller's thread and return at once. Writes are started on the IO dispatcher and
 * return before they finish, so a loadHistory call right after addHistory may not see the new row
 * yet. When there is no current account, loadHistory returns an empty list and the writes do
 * nothing.
 */
package com.dalvabex.pt1.features.searchHistory

import com.dalvabex.pt1.db.AppDatabase
import com.dalvabex.pt1.db.DataBaseManage
import com.dalvabex.pt1.db.searchHistory.SearchHistoryDao
import com.dalvabex.pt1.db.searchHistory.SearchQuery
import com.dalvabex.pt1.db.searchHistory.SearchType
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.login.Login

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchHistoryService(private val login: Login) {

    private val database: AppDatabase = DataBaseManage.appDatabase
    private val historyDao: SearchHistoryDao = database.searchHistoryDao()

    fun loadHistory(type: SearchType, limit: Int): List<SearchQuery> {
        login.currentAccount?.let {
            return historyDao.getByType(0, limit, it.userId, type)
        } ?: run {
            return listOf()
        }
    }

    fun addHistory(query: String, type: SearchType) {
        login.currentAccount?.let {

            // The timestamp is taken when addHistory is called, not when the background insert
            // runs.
            val searchQuery = SearchQuery(userId = it.userId, query = query, type = type, time = Time.now())
            CoroutineScope(Dispatchers.IO).launch {
                historyDao.insert(searchQuery)
            }
        }
    }

    fun clearHistory(type: SearchType) {
        login.currentAccount?.let {
            val query = listOf<SearchQuery>()
            CoroutineScope(Dispatchers.IO).launch {
                historyDao.clear(it.userId, type)
            }
        }
    }

    companion object

}
