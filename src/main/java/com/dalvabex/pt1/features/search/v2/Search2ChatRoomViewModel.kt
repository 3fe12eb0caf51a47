/*
 * Keeps the chat room search query and turns each new query into a fresh paged result. Submitting
 * publishes the query to observers, copies it into the factory and invalidates the current data
 * source, so paging rebuilds with the new text. Changes equal to the current query are ignored.
 */
package com.dalvabex.pt1.features.search.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.ChatRoom

class Search2ChatRoomViewModel(
    private val hiveAPI: HiveAPI
): BaseDataSourceViewModel<ChatRoom, Search2ChatRoomDataSourceFactory>(), SearchKeywordListener {
    private val mutableQuery = MutableLiveData<String>()
    val query: LiveData<String> get() = mutableQuery

    override fun onQuerySubmitted(query: String) {
        mutableQuery.value = query
        factory.query = query
        // Without this the old source keeps serving the previous query's pages; before any list
        // exists the call chain stops at null.
        pagedListLiveData.value?.dataSource?.invalidate()
    }

    override fun onQueryChanged(query: String) {
        if (query == mutableQuery.value) {
            return
        }

        onQuerySubmitted(query = query)
    }

    override fun createFactory(): Search2ChatRoomDataSourceFactory {
        return Search2ChatRoomDataSourceFactory(
            hiveAPI,
            failureHandler = ViewModelFailureHandler()
        )
    }
}
