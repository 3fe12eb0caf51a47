/*
 * Creates member-list data sources that share one repository and failure handler. Both lateinit
 * fields must be set before create() runs, or reading them throws
 * UninitializedPropertyAccessException.
 */
package com.dalvabex.pt1.features.chatroom.members

import androidx.paging.DataSource
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomRepository

class ChatRoomMemberListDataSourceFactory<RoomIdType : Any> constructor(
    private val api: ChatRoomRepository<RoomIdType>,
    private val failureHandler: FailureHandler
) : DataSource.Factory<Long, ChatRoomUserInfo>() {

    lateinit var roomId: RoomIdType
    lateinit var memberType: ChatRoomMemberType

    /**
     * Each call reads the current roomId and memberType, so changing them affects only sources
     * created afterwards.
     */
    override fun create(): DataSource<Long, ChatRoomUserInfo> {
        return ChatRoomMemberListDataSource(api, roomId, memberType, failureHandler)
    }

}
