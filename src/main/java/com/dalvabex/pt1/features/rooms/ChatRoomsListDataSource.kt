/*
 * Pages one category's chat rooms from the HiveAPI, keyed by page index, and only pages forward.
 * loadInitial fetches page 0, records the ids it got in the seen set, and gives 1 as the next key.
 * Each loadAfter fetches the page at its key, drops rooms whose ids are already in the set, adds
 * the rest, and passes key + 1 on. Failures from either load are logged and handed to the
 * FailureHandler.
 */
package com.dalvabex.pt1.features.rooms

import android.util.Log

import androidx.paging.PageKeyedDataSource

import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoom

class ChatRoomsListDataSource(
    private val account: Account,
    private val categoryId: Int,
    private val hiveAPI: HiveAPI,
    private val failureHandler: FailureHandler
) : PageKeyedDataSource<Int, ChatRoom>() {

    // Ids of rooms already delivered, used to drop duplicates across pages
    private val loadedRoomIds = LinkedHashSet<String>()

    /**
     * For example, if key 1 returns rooms a and b and a arrived on page 0, only b is delivered,
     * with 2 as the next key.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ChatRoom>) {
        hiveAPI.loadChatRooms(account, categoryId = categoryId, index = params.key, size = params.requestedLoadSize)
            .subscribe(
                {
                    Log.e("Log.TAG_", "ChatRoomsListDataSource load after failed: $it. $params")
                    handleFailure(it)
                },
                {
                    val newList = ArrayList<ChatRoom>()
                    it.forEach { room ->
                        if (!loadedRoomIds.contains(room.id)) newList.add(room)
                    }
                    loadedRoomIds.addAll(newList.map { room -> room.id })
                    // When every room was a duplicate, the next page is requested in its place,
                    // since an empty list would end the paging.
                    if (newList.isEmpty() && it.isNotEmpty()) {
                        // This calls itself, so a run of all-duplicate pages is skipped until a
                        // page brings new rooms or comes back empty.
                        loadAfter(LoadParams(params.key + 1, params.requestedLoadSize), callback)
                    } else {
                        // An empty API page also lands here and delivers an empty list, which ends
                        // paging.
                        callback.onResult(newList, params.key + 1)
                    }
                }
            )
    }

    /**
     * Left empty because loadInitial gives null as the previous key, so there is no page before 0.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ChatRoom>) {
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ChatRoom>) {
        hiveAPI.loadChatRooms(account, categoryId = categoryId, index = 0, size = params.requestedLoadSize)
            .subscribe(
                {
                    Log.e("Log.TAG_", "ChatRoomsListDataSource load initial failed: $it")
                    handleFailure(it)
                },
                {
                    // The seen set restarts from the first page, so later pages are filtered only
                    // against rooms loaded from page 0 on.
                    loadedRoomIds.clear()
                    loadedRoomIds.addAll(it.map { room -> room.id })
                    // A null previous key means nothing loads before page 0; the next page is 1.
                    callback.onResult(it, null, 1)
                }
            )
    }

    private fun handleFailure(failure: Failure) {
        failureHandler.handleFailure(failure)
    }
}
