/*
 * Pages the members of one chat room, filtered by member type, for the Android Paging library,
 * keyed by each member's pagingTime. loadInitial asks the repository for the first page from key
 * 0, loadAfter asks for the next page from the last item's key, and loadBefore does nothing, so
 * the list only grows forward. Pages go to the paging callback, while failures are logged and sent
 * to the shared FailureHandler.
 */
package com.dalvabex.pt1.features.chatroom.members

import android.util.Log
import androidx.paging.ItemKeyedDataSource
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomRepository
import com.dalvabex.pt1.util.fetchAndUseSuspend

class ChatRoomMemberListDataSource<out RoomIdType> constructor(
    private val api: ChatRoomRepository<RoomIdType>,
    private val roomId: RoomIdType,
    private val memberType: ChatRoomMemberType,
    private val failureHandler: FailureHandler
) : ItemKeyedDataSource<Long, ChatRoomUserInfo>() {

    private fun handleFailure(failure: Failure) {
        failureHandler.handleFailure(failure)
    }

    /**
     * Paging passes the last loaded item's key as params.key to loadAfter, so pagingTime acts as
     * the cursor the repository continues from.
     */
    override fun getKey(item: ChatRoomUserInfo): Long {
        return item.pagingTime
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<ChatRoomUserInfo>) {
        fetchAndUseSuspend ({
            api.getRoomMembers(roomId, memberType, params.key, params.requestedLoadSize)
        }) {
            fold({
                Log.e("Log.TAG_", "ChatRoomMemberListDataSource load after failed: $it. $params")
                // The callback is not called on failure, so this page is left unloaded.
                handleFailure(it)
            }) {
                Log.d(
                    "Log.TAG_",
                    "ChatRoomMemberListDataSource(_, $roomId, $memberType, _) load after get ${it.size} members with param (${params.key}, ${params.requestedLoadSize})"
                )
                callback.onResult(it)
            }
        }
    }

    /**
     * Left empty because pages only extend forward from key 0.
     */
    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<ChatRoomUserInfo>) {
        // ignore
    }

    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<ChatRoomUserInfo>) {
        fetchAndUseSuspend({
            // Starts from key 0 because no item key exists yet, and params.requestedInitialKey is
            // not read.
            api.getRoomMembers(roomId, memberType, 0, params.requestedLoadSize)
        }) {
            fold({
                Log.e("Log.TAG_", "ChatRoomMemberListDataSource load initial failed: $it")
                handleFailure(it)
            }) {
                Log.d(
                    "Log.TAG_",
                    "ChatRoomMemberListDataSource(_, $roomId, $memberType, _) load initial get ${it.size} members with param ${params.requestedLoadSize}"
                )
                callback.onResult(it)
            }
        }
    }
}
