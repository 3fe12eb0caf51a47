package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.ResultCallback
import com.dalvabex.pt1.domain.RankInfo

interface ChatRoomMessageService {
    /**
     * The result is an Either with Failure on the failing side.
     */
    suspend fun joinChatRoom(roomId: String, userId: String): Either<Failure, EnterChatRoomInfo>

    /**
     * Messages arrive as lists, so one callback may carry several items.
     */
    fun setMessageHandler(onMessages: (List<ChatMessageItem>) -> Unit)

    fun sendMessage(msg: RoomMessage2, cb: ResultCallback<Unit>)

    fun leaveChatRoom()

    /**
     * return whether user is in any of chat rooms.
     */
    fun isInAnyChatRoom(): Boolean

    fun isInChatRoom(roomId: String): Boolean

    fun observeOnlineStatus(callback: (ChatRoomOnlineStatus) -> Unit)

    fun notifyTopRanksUpdated(roomBillBoard: List<RankInfo>)

    /**
     * Unsets the observers.
     */
    fun unsetObservers()
}
