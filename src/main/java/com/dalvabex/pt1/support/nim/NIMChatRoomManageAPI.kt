/*
 * Backs the ChatRoomRepository with NIM's ChatRoomService and keeps a cached
 * ChatRoomExtensionInfo, filled by fetchRoomInfo or update. Every extension setter edits a deep
 * copy of that cache, encodes it under the single "ext" key, sends it as the room extension, and
 * adopts the copy as the new cache only when the call succeeds. Member actions (admin, blacklist,
 * mute) map to NIM mark calls on a MemberOption of room and user id. getSeatsAndQueue decodes the
 * room queue's base64 protobuf values into seats, waiting list, funds and ranks. It then fills
 * seat occupants with member info. fetchMember pages further back when a full page holds no
 * matching member.
 */
package com.dalvabex.pt1.support.nim

import android.content.Context
import com.dalvabex.pt1.api.chatroom.toSeatState
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.base64Decode
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomPlugin
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.NoblePrivilege
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.RankInfo
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatTimer
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.hasPrivilege
import com.dalvabex.pt1.features.chatroom.ChatRoomExtensionInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomRepository
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatsAndQueue
import com.dalvabex.pt1.features.chatroom.CpStage
import com.dalvabex.pt1.features.chatroom.RoomFunds
import com.dalvabex.pt1.features.chatroom.SeatQueueItem
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.TimedInt
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo
import com.netease.nimlib.sdk.chatroom.model.MemberOption
import com.netease.nimlib.sdk.util.Entry
import java.io.IOException
import peldalin.PeerMessage
import peldalin.RoomMessage

/**
 * Chains base64 decoding, protobuf parsing and mapping; it gives null only when the value is no
 * SeatQueueItem.
 */
internal fun String.decodeFromBase64toSeat(): Seat? = this.decodeFromBase64ToSeatQueueItem()?.let(RoomMessage.SeatQueueItem::toSeat)

/**
 * A value that is no SeatQueueItem protobuf is logged and gives null.
 */
internal fun String.decodeFromBase64ToSeatQueueItem(): RoomMessage.SeatQueueItem? = try {
    // Protobuf's InvalidProtocolBufferException is an IOException, so malformed bytes reach the
    // catch; any exception of another type thrown here escapes it.
    RoomMessage.SeatQueueItem.parseFrom(base64Decode())
} catch (e: IOException) {
    AppLog.logDebug("Log.TAG_", "failed to decode $this as base64 string to SeatQueueItem")
    null
}

/**
 * The occupant is built only from the queue item's id, name and avatar; getSeatsAndQueue later
 * swaps in full member info via takenBy.
 */
internal fun RoomMessage.SeatQueueItem.toSeat(): Seat =
    Seat.createSeat(SeatIdx.fromIdx(idx), state.toSeatState(), description, ChatRoomUserInfo(userId, userName, Avatar(userAvatar)))
        .also { if (micDisabled) it.setMicEnable(false) }

class NIMChatRoomManageAPI(private val metaData: MetaData) : ChatRoomRepository<String> {
    internal val LOG_TAG = "NIMChatRoomManageAPI"

    /**
     * Holds a default-constructed value until fetchRoomInfo or update runs, so setters called
     * before either edit on top of defaults.
     */
    private var chatRoomExtInfo: ChatRoomExtensionInfo = ChatRoomExtensionInfo()
    /**
     * The service is fetched on first use, so NIMClient must be initialized before any repository
     * call.
     */
    private val chatRoomService: ChatRoomService by lazy { NIMClient.getService(ChatRoomService::class.java) }

    override fun config(context: Context) = Unit

    override fun init(context: Context) = Unit

    override fun update(extensionInfo: ChatRoomExtensionInfo) {
        chatRoomExtInfo = extensionInfo
    }

    override suspend fun fetchRoomInfo(roomId: String): Either<Failure, ChatRoomInfo> {
        // On success the room extension is parsed and also cached, so later setters build on the
        // state the server reported.
        return chatRoomService.fetchRoomInfo(roomId).getResult("获取聊天室信息") { it ->
            val roomExt = NIM.parseRoomExtension(it.extension)
            val chatRoomInfo2 = ChatRoomInfo(
                roomId,
                it.name ?: "",
                it.announcement ?: "",
                it.onlineUserCount,
                it.isMute,
                roomExt
            )
            chatRoomExtInfo = roomExt
            chatRoomInfo2
        }
    }

    override suspend fun setRoomAnnouncement(roomId: String, announcement: String): Either<Failure, Unit> {
        val updateInfo = ChatRoomUpdateInfo().also { it.announcement = announcement }
        // Unlike the extension setters, this passes an empty map as the last argument and leaves
        // chatRoomExtInfo untouched.
        return chatRoomService.updateRoomInfo(roomId, updateInfo, true, mapOf()).call("设置聊天室公告")
    }

    override suspend fun setTopic(roomId: String, topic: String): Either<Failure, Unit> {
        // This is a copy of the cached instance. chatRoomExtInfo takes the edit only once the
        // update call succeeds.
        val roomExtInfo = copyOfRoomExtInfo()
        roomExtInfo.topic = topic
        return updateRoomInfoByExtension(roomId, "设置聊天室话题", roomExtInfo)
    }

    override suspend fun setRoomTheme(roomId: String, themeId: Int): Either<Failure, Unit> {
        val roomExtInfo = copyOfRoomExtInfo()
        roomExtInfo.themeId = themeId
        return updateRoomInfoByExtension(roomId, "设置聊天室背景", roomExtInfo)
    }

    override suspend fun setRoomCpState(roomId: String, cpStage: CpStage): Either<Failure, Unit> {
        val roomExtInfo = copyOfRoomExtInfo()
        roomExtInfo.cpStage = cpStage
        return updateRoomInfoByExtension(roomId, "设置聊天室Cp状态", roomExtInfo)
    }

    override suspend fun enablePlugin(roomId: String, plugin: ChatRoomPlugin): Either<Failure, Unit> {
        // Edits a copy of the cached extension, like the other setters.
        val extInfo = copyOfRoomExtInfo()
        extInfo.enabledPluginTitle = plugin.title
        return updateRoomInfoByExtension(roomId, "启用聊天室插件", extInfo)
    }

    override suspend fun disablePlugin(roomId: String): Either<Failure, Unit> {
        val extInfo = copyOfRoomExtInfo()
        extInfo.enabledPluginTitle = ""
        return updateRoomInfoByExtension(roomId, "启用聊天室插件", extInfo)
    }

    /**
     * The encoded map is passed both as the room extension and as the last updateRoomInfo
     * argument. Only a Right result replaces the cache, so a failed update leaves the last
     * confirmed state for the next setter.
     */
    private suspend fun updateRoomInfoByExtension(
        roomId: String,
        actionName: String,
        extensionInfo: ChatRoomExtensionInfo
    ): Either<Failure, Unit> {
        val updateInfo = ChatRoomUpdateInfo().apply {
            extension = createEncodedRoomExtension(extensionInfo)
        }
        return chatRoomService.updateRoomInfo(roomId, updateInfo, true, updateInfo.extension).call(actionName)
            .also { result -> result.ifRight { chatRoomExtInfo = extensionInfo } }
    }

    /**
     * The encode-then-parse round trip yields an object sharing nothing with the cache, so
     * mutating the copy's seatTimers map cannot leak into chatRoomExtInfo. Example: cache topic
     * "A", setTopic("B") fails, and the cache still reads "A".
     */
    private fun copyOfRoomExtInfo(): ChatRoomExtensionInfo =
        NIM.parseRoomExtension(createEncodedRoomExtension(chatRoomExtInfo))

    override suspend fun setRoomTimer(
        roomId: String,
        timerLengthInSecond: Int
    ): Either<Failure, Unit> {
        val extensionInfo = copyOfRoomExtInfo()
        // For example, 300 seconds sets the room timer to now plus five minutes; the same instant
        // is stored as the host seat's timer so both agree.
        extensionInfo.roomTimer = Time.now().plus(Period.fromSeconds(timerLengthInSecond))
        val seatTimer = SeatTimer(SeatIdx.host(), extensionInfo.roomTimer)

        extensionInfo.seatTimers[SeatIdx.host()] = seatTimer
        return updateRoomInfoByExtension(roomId, "设置聊天室定时器", extensionInfo)
    }

    override suspend fun setSeatTimer(
        roomId: String,
        timerLengthInSecond: Int,
        seatIdx: SeatIdx
    ): Either<Failure, Unit> {
        val roomExtInfo = copyOfRoomExtInfo()
        // Each seat keeps its own entry in seatTimers, while the seatTimer field holds only the
        // most recent one; a host-seat timer also becomes the room timer, mirroring setRoomTimer.
        val seatTimer = SeatTimer(seatIdx, Time.now().plus(Period.fromSeconds(timerLengthInSecond)))
        roomExtInfo.seatTimer = seatTimer
        roomExtInfo.seatTimers[seatIdx] = seatTimer
        if (seatIdx.isHostSeat()) {
            roomExtInfo.roomTimer = seatTimer.timer
        }

        return updateRoomInfoByExtension(roomId, "设置聊天室麦位定时器", roomExtInfo)
    }

    override suspend fun setDispatchedOrderCount(
        roomId: String,
        dispatchedOrderCount: TimedInt
    ): Either<Failure, Unit> {
        val extInfo = copyOfRoomExtInfo()
        extInfo.dispatchedOrderCount = dispatchedOrderCount
        return updateRoomInfoByExtension(roomId, "设置聊天室派单量", extInfo)
    }

    /**
     * All extension state travels as one encoded string under "ext"; NIM.parseRoomExtension reads
     * it back, and copyOfRoomExtInfo depends on that pairing.
     */
    private fun createEncodedRoomExtension(extensionInfo: ChatRoomExtensionInfo): Map<String, String> {
        val message = mapOf(
            "ext" to extensionInfo.encode()
        )
        return message
    }

    override suspend fun authorizeAdmin(roomId: String, chatRoomUserInfo: ChatRoomUserInfo): Either<Failure, Unit> {
        // The empty success lambda turns any successful result into Unit.
        return chatRoomService.markChatRoomManager(
            true,
            MemberOption(roomId, chatRoomUserInfo.userId)
        ).getResult("授予聊天室管理员权限") { }
    }

    override suspend fun withdrawAdmin(roomId: String, chatRoomUserInfo: ChatRoomUserInfo): Either<Failure, Unit> {
        val memberOption = MemberOption(roomId, chatRoomUserInfo.userId)
        val withdrawAdminResult = chatRoomService.markChatRoomManager(
            false,
            memberOption
        ).getResult("收回聊天室管理员权限") { }

        // Runs whatever the admin step returned; its own result is dropped, so the returned value
        // reflects only removing the admin mark.
        chatRoomService.markNormalMember(false, memberOption).getResult("取消聊天室普通成员权限") { }

        return withdrawAdminResult
    }

    override suspend fun unblock(roomId: String, chatRoomUserInfo: ChatRoomUserInfo): Either<Failure, Unit> {
        return chatRoomService.markChatRoomBlackList(
            false,
            MemberOption(roomId, chatRoomUserInfo.userId)
        ).getResult("取消拉黑用户") { }
    }

    override suspend fun unbanPost(roomId: String, chatRoomUserInfo: ChatRoomUserInfo): Either<Failure, Unit> {
        return chatRoomService.markChatRoomMutedList(
            false, MemberOption(roomId, chatRoomUserInfo.userId)
        ).getResult("取消禁言用户") { }
    }

    override suspend fun getRoomMembers(
        roomId: String,
        memberType: ChatRoomMemberType,
        time: Long,
        limit: Int
    ): Either<Failure, List<ChatRoomUserInfo>> {
        // Starts paging at depth 0; deeper pages come from fetchMember calling itself.
        val roomMembersResult = fetchMember(roomId, memberType, time, limit)
        return roomMembersResult
    }

    private fun logQueue(queue: List<Entry<String, String>>?) {
        // A null queue logs nothing.
        queue?.forEach { entry ->
            AppLog.logInfo(LOG_TAG, "ChatRoomQueueItem: (${entry.key} -> ${entry.value})")
        }
    }

    override suspend fun getSeatsAndQueue(roomId: String): Either<Failure, ChatRoomSeatsAndQueue> {
        val seatsAndQueueResult =
            chatRoomService.fetchQueue(roomId).getResult("获取聊天室座位和排麦数据") { queue ->
                logQueue(queue)
                // These defaults stand when the matching key is missing: no seats, an empty
                // waiting list, RoomFunds.EMPTY and no ranks.
                val chatRoomSeats: MutableMap<SeatIdx, Seat> = mutableMapOf()
                val seatQ: MutableList<SeatQueueItem> = mutableListOf()
                var roomFunds: RoomFunds = RoomFunds.EMPTY
                var ranks: List<RankInfo> = listOf()

                queue?.forEach { queueItem ->
                    val key = queueItem.key
                    when {
                        // Seat values that fail to decode are skipped; two entries with the same
                        // seat index keep the later one.
                        Seat.seatKeys.contains(key) -> {
                            val seat = queueItem.value.decodeFromBase64toSeat()
                            if (seat != null) {
                                chatRoomSeats[seat.idx] = seat
                            }
                        }
                        // The waiting list may arrive in more than one entry, so items are
                        // appended rather than replaced.
                        key == "WAIT_Q" -> {
                            seatQ.addAll(SeatQueueItem.parseQueueFromBase64Protobuf(queueItem.value))
                        }
                        // Funds and ranks keep only the last entry seen for their key.
                        key == "FUND_Q" -> {
                            roomFunds = RoomFunds.fromBase64(queueItem.value)
                        }
                        key == "TOP_RANKS_Q" -> {
                            // parseFrom is static, so it is invoked with a null receiver on the
                            // base64-decoded bytes and the result is cast to Ranks.
                            val rankInfo = PeerMessage.Ranks::class.java
                                .getMethod("parseFrom", ByteArray::class.java)
                                .invoke(null, queueItem.value.base64Decode()) as PeerMessage.Ranks
                            ranks = rankInfo.toDomain()
                        }
                    }
                }
                ChatRoomSeatsAndQueue(chatRoomSeats, seatQ, roomFunds, ranks)
            }
        // Enrichment runs only on a successful fetch. A failed member lookup is ignored, and the
        // seats keep the basic info taken from the queue.
        val seatsAndQueueWithMemberinfo = seatsAndQueueResult.foldLeftOrRightSuspend({ failure -> Either.Left(failure) }, { it ->
            val seats = it.seats
            // Only seats with a non-blank user id are looked up; empty seats are never sent to
            // NIM.
            val userIds = seats.values.filter { seat -> seat.userId.isNotBlank() }.map { it.userId }
            getChatRoomUserInfoByIds(roomId, userIds).ifRight {
                it.forEach { it ->
                    seats.values.firstOrNull { seat -> seat.userId == it.userId }?.takenBy(it)
                }
            }
            return@foldLeftOrRightSuspend Either.Right(it)
        }) as Either<Failure, ChatRoomSeatsAndQueue>
        return seatsAndQueueWithMemberinfo
    }

    override suspend fun block(roomId: String, chatRoomUserInfo: ChatRoomUserInfo): Either<Failure, Unit> {
        val noble = chatRoomUserInfo.noble
        // Users whose noble level passes hasPrivilege(NoblePrivilege.all) are refused with a
        // ChatRoomFailures before any NIM call is made.
        if (noble.hasPrivilege(NoblePrivilege.all)) {
            return Either.Left(ChatRoomFailures("无法拉黑" + noble.title + "用户"))
        }
        return chatRoomService.markChatRoomBlackList(
            true,
            MemberOption(roomId, chatRoomUserInfo.userId)
        ).getResult("拉黑用户") { }
    }

    override suspend fun banPost(roomId: String, chatRoomUserInfo: ChatRoomUserInfo): Either<Failure, Unit> {
        return chatRoomService.markChatRoomMutedList(
            true,
            MemberOption(roomId, chatRoomUserInfo.userId)
        ).getResult("禁言用户") { }
    }

    override suspend fun getChatRoomMemberType(
        roomId: String,
        userId: String
    ): Either<Failure, ChatRoomMemberType> {
        return chatRoomService.fetchRoomMembersByIds(
            roomId,
            listOf(userId)
        ).getResult("获取聊天室用户权限") {
            // An empty member list means the user is not in the room, reported as Anonymous;
            // otherwise the first match is mapped.
            if (it.isEmpty()) ChatRoomMemberType.Anonymous else it.first().let { member ->
                member.getDomainMemberType()
            }
        }
    }

    /**
     * Caps how many extra pages fetchMember requests when a page yields no usable member.
     */
    internal val MAX_PAGES_TO_FATCH_ON_DATA_INVAILD = 10
    private suspend fun fetchMember(
        roomId: String,
        memberType: ChatRoomMemberType,
        time: Long,
        limit: Int,
        depth: Int = 0
    ): Either<Failure, List<ChatRoomUserInfo>> {
        val memberQueryTypeNIM = memberType.toNIMMemberQueryType()
        val actionName = "获取聊天室成员列表"
        return chatRoomService.fetchRoomMembers(roomId, memberQueryTypeNIM, time, limit).getResult(actionName)
            .foldLeftOrRightSuspend({ Either.Left(it) }, { nimRoomMemberList ->
                val filtered: List<ChatRoomMember> = when (memberType) {
                    ChatRoomMemberType.Blocked ->
                        nimRoomMemberList.filter { it.memberType == MemberType.LIMITED && it.isInBlackList }
                    ChatRoomMemberType.Visitor ->
                        nimRoomMemberList.filter { it.memberType == MemberType.GUEST }
                    ChatRoomMemberType.Banned ->
                        nimRoomMemberList.filter { it.memberType == MemberType.LIMITED && (it.isMuted || it.isTempMuted) }
                    ChatRoomMemberType.Admin ->
                        nimRoomMemberList.filter { it.memberType == MemberType.ADMIN || it.memberType == MemberType.CREATOR }
                    ChatRoomMemberType.Owner ->
                        nimRoomMemberList.filter { it.memberType == MemberType.CREATOR }
                    else -> listOf<ChatRoomMember>()
                }

                val chatRoomUserInfoList = filtered.map { it.toChatRoomUserInfo() }
                // Invisible members are dropped from every list except the admin list.
                val visibleInfoList = chatRoomUserInfoList.filter { it.invisible == false || memberType == ChatRoomMemberType.Admin }
                AppLog.logInfo(LOG_TAG, actionName + "参数：roomId=$roomId, memberTypeDomain=$memberType, memberQueryTypeNIM=$memberQueryTypeNIM, serveTime=$time, limit=$limit")
                AppLog.logInfo(LOG_TAG, actionName + "原始结果：" + nimRoomMemberList.map { it.toStringExp() })
                AppLog.logInfo(LOG_TAG, actionName + "过滤后结果：" + visibleInfoList)
                // A page that is empty, or shorter than the limit, is the last one; any visible
                // match or reaching the depth cap also ends paging. Only a full page with no
                // visible match goes further.
                when {
                    nimRoomMemberList.isEmpty() -> Either.Right(visibleInfoList)
                    nimRoomMemberList.size != limit -> Either.Right(visibleInfoList)
                    visibleInfoList.isNotEmpty() -> Either.Right(visibleInfoList)
                    depth >= MAX_PAGES_TO_FATCH_ON_DATA_INVAILD -> Either.Right(visibleInfoList)
                    else -> {
                        // A full page without any matching member: page further back with a larger limit
                        val last = nimRoomMemberList.last()
                        // Paging continues from the last member's pagingTime with a doubled limit
                        // capped at MAX_PAGE_LIMIT. Example: limit 20 gives 40, 80, 160, then 256
                        // on every later call until depth reaches 10.
                        val pagingTime = last.pagingTime
                        val nextLimit = Math.min(limit * 2, MAX_PAGE_LIMIT)
                        fetchMember(roomId, memberType, pagingTime, nextLimit, depth + 1)
                    }
                }
            }) as Either<Failure, List<ChatRoomUserInfo>>
    }

    internal val MAX_PAGE_LIMIT = 256
    suspend fun getChatRoomUserInfoByIds(roomId: String, userIds: List<String>): Either<Failure, List<ChatRoomUserInfo>> {
        // An empty id list returns an empty Right without a NIM call; otherwise each returned
        // member is mapped as it comes.
        if (userIds.isEmpty()) return Either.Right(listOf())
        return chatRoomService.fetchRoomMembersByIds(roomId, userIds).getResult("获取聊天室用户信息") { nimRoomMemberList ->
            nimRoomMemberList.map { it.toChatRoomUserInfo() }
        }
    }
}
