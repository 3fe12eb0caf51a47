/*
 * Builds a LiveData of paged chat room members from a data source factory and fetches pages on a
 * pool of three threads. A caller sets the room id first. Then setMemberType copies the room id
 * and the type into the factory and invalidates the current data source, so the builder makes a
 * new one with those values. refresh reloads without changing these values. onCleared shuts the
 * pool down.
 */
package com.dalvabex.pt1.features.chatroom.members

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.dalvabex.pt1.base.extension.defaultPagingConfig
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomRepository
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChatRoomMemberListViewModel<RoomIdType : Any>(private val manageAPI: ChatRoomRepository<RoomIdType>) : BaseViewModel() {
    private lateinit var roomId: RoomIdType
    val pagedListLiveData: LiveData<PagedList<ChatRoomUserInfo>>
    private val fetchPool: ExecutorService = Executors.newFixedThreadPool(3)
    // Work handed over after onCleared (a late page asking for the next one) is dropped instead of
    // being rejected with an exception on the main thread.
    private val fetchExecutor: Executor = Executor { command -> if (!fetchPool.isShutdown) fetchPool.execute(command) }

    private val pagingConfig = defaultPagingConfig()
    private val dataSourceFactory = ChatRoomMemberListDataSourceFactory(manageAPI, ViewModelFailureHandler())

    fun refresh() {
        // The safe calls make this a no-op while no list has been published yet.
        pagedListLiveData.value?.dataSource?.invalidate()
    }

    init {
        pagedListLiveData = LivePagedListBuilder(dataSourceFactory, pagingConfig)
            .setFetchExecutor(fetchExecutor)
            .build()
    }

    fun setRoomId(roomId: RoomIdType) {
        this.roomId = roomId
    }

    fun setMemberType(memberType: ChatRoomMemberType) {
        // roomId is lateinit, so calling this before setRoomId throws.
        dataSourceFactory.roomId = roomId
        dataSourceFactory.memberType = memberType
        // With no published list yet, only the factory fields change here and nothing is
        // invalidated.
        pagedListLiveData.value?.dataSource?.invalidate()
    }

    override fun onCleared() {
        super.onCleared()
        fetchPool.shutdown()
    }
}
