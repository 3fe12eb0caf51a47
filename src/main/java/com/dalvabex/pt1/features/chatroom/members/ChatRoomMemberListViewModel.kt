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
import java.util.concurrent.Executors

/**
 * Pages chat room members for one room id and member type, both pushed into the data source
 * factory before each load.
 */
class ChatRoomMemberListViewModel<RoomIdType : Any>(private val manageAPI: ChatRoomRepository<RoomIdType>) : BaseViewModel() {
    private lateinit var roomId: RoomIdType
    val pagedListLiveData: LiveData<PagedList<ChatRoomUserInfo>>
    private val fetchExecutor: Executor = Executors.newFixedThreadPool(3)

    private val pagingConfig = defaultPagingConfig()
    private val dataSourceFactory = ChatRoomMemberListDataSourceFactory(manageAPI, ViewModelFailureHandler())

    /**
     * Does nothing until the first list exists; otherwise the factory builds a fresh source with
     * its current room and type.
     */
    fun refresh() {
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

    /**
     * setRoomId must have been called first, or reading roomId throws.
     */
    fun setMemberType(memberType: ChatRoomMemberType) {
        dataSourceFactory.roomId = roomId
        dataSourceFactory.memberType = memberType
        pagedListLiveData.value?.dataSource?.invalidate()
    }
}
