/*
 * Declares what a chat-room backend offers: setup from a Context, a member's role, room info,
 * seats and queue, paged member lists, room settings (plugin, CP stage, topic, timers, theme,
 * announcement, dispatched order count) and user management (admins, blocking, post bans). Its
 * results come back as Either values rather than callbacks, so callers handle the Failure and
 * success sides where they await.
 */
package com.dalvabex.pt1.features.chatroom

import android.content.Context
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomPlugin
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.util.TimedInt

/**
 * RoomId is left to the implementation; some members take a String room id and others a RoomId, so
 * a caller needs both forms of a room.
 */
interface ChatRoomRepository<RoomId> {
    fun config(context: Context)

    fun init(context: Context)

    /**
     * Each suspend member returns an Either with Failure on the failing side.
     */
    suspend fun getChatRoomMemberType(chatRoomStringId: String, userIdxStr: String): Either<Failure, ChatRoomMemberType>

    /**
     * The only member that does not suspend. It returns nothing and reports no failure.
     */
    fun update(extensionInfo: ChatRoomExtensionInfo)

    suspend fun enablePlugin(chatRoomStringId: String, plugin: ChatRoomPlugin): Either<Failure, Unit>

    suspend fun disablePlugin(chatRoomStringId: String): Either<Failure, Unit>

    suspend fun fetchRoomInfo(chatRoomStringId: String): Either<Failure, ChatRoomInfo>

    suspend fun setRoomCpState(chatRoomStringId: String, state: CpStage): Either<Failure, Unit>

    suspend fun setTopic(chatRoomStringId: String, topic: String): Either<Failure, Unit>

    suspend fun setRoomTimer(chatRoomId: RoomId, minutes: Int): Either<Failure, Unit>

    suspend fun setRoomTheme(chatRoomId: RoomId, theme: Int): Either<Failure, Unit>

    suspend fun setRoomAnnouncement(chatRoomId: RoomId, announcement: String): Either<Failure, Unit>

    /**
     * seatIdx picks the seat that the timer applies to.
     */
    suspend fun setSeatTimer(chatRoomId: RoomId, minutes: Int, seatIdx: SeatIdx): Either<Failure, Unit>

    suspend fun setDispatchedOrderCount(chatRoomStringId: String, count: TimedInt): Either<Failure, Unit>

    suspend fun getSeatsAndQueue(chatRoomId: RoomId): Either<Failure, ChatRoomSeatsAndQueue>

    /**
     * page is a Long and pageSize an Int; how page is counted is left to the implementation.
     */
    suspend fun getRoomMembers(chatRoomId: RoomId, memberType: ChatRoomMemberType, page: Long, pageSize: Int): Either<Failure, List<ChatRoomUserInfo>>

    /**
     * This and the five members below come in pairs that undo each other, and each takes the whole
     * ChatRoomUserInfo, not only its userId.
     */
    suspend fun authorizeAdmin(chatRoomId: RoomId, user: ChatRoomUserInfo): Either<Failure, Unit>

    suspend fun withdrawAdmin(chatRoomId: RoomId, user: ChatRoomUserInfo): Either<Failure, Unit>

    suspend fun block(chatRoomId: RoomId, user: ChatRoomUserInfo): Either<Failure, Unit>

    suspend fun unblock(chatRoomId: RoomId, user: ChatRoomUserInfo): Either<Failure, Unit>

    suspend fun banPost(chatRoomId: RoomId, user: ChatRoomUserInfo): Either<Failure, Unit>

    suspend fun unbanPost(chatRoomId: RoomId, user: ChatRoomUserInfo): Either<Failure, Unit>
}
