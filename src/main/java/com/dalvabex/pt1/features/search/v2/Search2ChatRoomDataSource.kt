/*
 * Loads chat-room search results from HiveAPI page by page, using the page number as the key. A
 * blank query makes no request and never calls the callback. In subscribe, the first lambda
 * receives the Failure and passes it to failureHandler without calling the callback, and the
 * second receives the results.
 */
package com.dalvabex.pt1.features.search.v2

import androidx.paging.PageKeyedDataSource

import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.util.AppLog

class Search2ChatRoomDataSource(private val hiveAPI: HiveAPI, private val query: String, private val failureHandler: FailureHandler) : PageKeyedDataSource<Int, ChatRoom>() {
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ChatRoom>) {
        AppLog.logInfo("Log.TAG_SEARCH", "Search2ChatRoomDataSource loadInitial query = $query page = ${0} ")
        if (query.isBlank()) return
        hiveAPI.search(query, 0, params.requestedLoadSize).subscribe(
            {
                handleFailure(it)
            }, {
                // The previous key is null, so nothing loads before page 0, and the next key is 1.
                callback.onResult(it, null, 1)
            }
        )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ChatRoom>) {
        AppLog.logInfo("Log.TAG_SEARCH", "Search2ChatRoomDataSource loadAfter query = $query page = ${params.key} ")
        if (query.isBlank()) return
        hiveAPI.search(query, params.key, params.requestedLoadSize).subscribe(
            {
                handleFailure(it)
            }, {
                // The key advances by one; for example, page 3 gives next key 4.
                callback.onResult(it, params.key + 1)
            }
        )
    }

    /**
     * Left empty, so paging only moves forward.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ChatRoom>) {

    }

    private fun handleFailure(it: Failure) {
        failureHandler.handleFailure(it)
    }
}
