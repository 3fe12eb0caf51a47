/*
 * Connects the app's room messaging to the NIM chat room SDK. joinChatRoom stores both room ids
 * and registers the three observers before entering, and undoes both if entry fails; leaveChatRoom
 * exits, unregisters and clears them. Incoming messages pass through messageObserver, are kept
 * only for the current chatRoomId, and are mapped by toMessageItems into items for the one
 * messageHandler; status changes go to onlineStatusCallback. A non-empty chatRoomId is the state
 * that every in-room check and the broadcast gate read.
 */
package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.ResultCallback
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.NormalSticker
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.RandomResultSticker
import com.dalvabex.pt1.domain.RankInfo
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.Sticker
import com.dalvabex.pt1.domain.toChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.RoomFunds
import com.dalvabex.pt1.features.chatroom.SeatQueueItem
import com.dalvabex.pt1.features.chatroom.message.AdminChangeNotification
import com.dalvabex.pt1.features.chatroom.message.ChatMessage
import com.dalvabex.pt1.features.chatroom.message.ChatMessageItem
import com.dalvabex.pt1.features.chatroom.message.ChatRoomDeMuteAllNotification
import com.dalvabex.pt1.features.chatroom.message.ChatRoomInfoUpdatedNotification
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService
import com.dalvabex.pt1.features.chatroom.message.ChatRoomOnlineStatus
import com.dalvabex.pt1.features.chatroom.message.DonatesNotification
import com.dalvabex.pt1.features.chatroom.message.EnterChatRoomInfo
import com.dalvabex.pt1.features.chatroom.message.GrandPrizesNotification
import com.dalvabex.pt1.features.chatroom.message.LeaveNotification
import com.dalvabex.pt1.features.chatroom.message.MuteAllNotification
import com.dalvabex.pt1.features.chatroom.message.RandomResultStickerMessage
import com.dalvabex.pt1.features.chatroom.message.RoomFundsNotification
import com.dalvabex.pt1.features.chatroom.message.RoomMessage2
import com.dalvabex.pt1.features.chatroom.message.SeatChangeNotification
import com.dalvabex.pt1.features.chatroom.message.StickerMessage
import com.dalvabex.pt1.features.chatroom.message.TopRankUpdatedNotification
import com.dalvabex.pt1.features.chatroom.message.WaitQueueNotification
import com.dalvabex.pt1.features.chatroom.message.WelcomeNotification
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.util.AppLog
import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType

/**
 * The room's messages over the IM chat room: entering and leaving it, sending the user's messages
 * and turning what arrives (messages, members entering and leaving, seat queue changes, gifts,
 * opened boxes, global broadcasts) into the room's message items. Every message carries its
 * sender's ChatRoomUserInfo as JSON in the USERINFO extension, as the entry does; a sticker also
 * carries its properties under STICKER. The observers are on while a message handler is set
 * (setMessageHandler / unsetObservers) and while in the room.
 */
class NIMChatRoomMessageAPI(
        private val login: Login,
        private val meataData: MetaData,
        private val hiveAPI: HiveAPI,
        private val personalProperty: PersonalProperty
) : ChatRoomMessageService {

    /**
     * Looked up from NIMClient on first use.
     */
    internal val chatRoomService: ChatRoomService by lazy { NIMClient.getService(ChatRoomService::class.java) }
    private val observerService: ChatRoomServiceObserver by lazy { NIMClient.getService(ChatRoomServiceObserver::class.java) }

    // The IM chat room entered (the room's external id) and the app's id of the room.
    var chatRoomId: String = String.emptyString()
        /**
         * Only joinChatRoom and leaveChatRoom change it.
         */
        private set
    /**
     * Holds joinChatRoom's userId argument; isInChatRoom compares against it.
     */
    private var roomId: String = String.emptyString()

    /**
     * Does nothing until setMessageHandler; it also receives broadcasts and rank updates.
     */
    private var messageHandler: (List<ChatMessageItem>) -> Unit = {}
    private var onlineStatusCallback: (ChatRoomOnlineStatus) -> Unit = {}

    private val messageObserver = Observer<List<ChatRoomMessage>> { messages ->
        val items = messages.filter { it.sessionId == chatRoomId }.flatMap { it.toMessageItems() }
        // Messages for other rooms are dropped, one message can yield several items, and an empty
        // batch does not call the handler.
        if (items.isNotEmpty()) messageHandler(items)
    }

    /**
     * Status changes of other rooms are ignored.
     */
    private val statusObserver = Observer<ChatRoomStatusChangeData> { data ->
        if (data.roomId == chatRoomId) onlineStatusCallback(data.status.toOnlineStatus())
    }

    /**
     * Broadcast items reach the handler only while chatRoomId is set.
     */
    private val broadcastObserver = BroadcastObserver { messages -> if (isInAnyChatRoom()) messageHandler(messages) }

    // The entry tells the room whether the user is in stealth (the member lists and welcomes hide such a user).
    private fun currentUserInfo(): ChatRoomUserInfo = login.user.toChatRoomUserInfo(personalProperty)
            .apply { invisible = DebugHelper.instance.isStealthEnabled }

    override suspend fun joinChatRoom(roomId: String, userId: String): Either<Failure, EnterChatRoomInfo> {
        // Entry sends the user's nick, avatar and full info JSON, the last under the same USERINFO
        // key the member-in branch reads for welcomes.
        val me = currentUserInfo()
        val data = EnterChatRoomData(roomId).apply {
            nick = me.nickName
            avatar = me.avatar.url
            extension = mapOf(NIM.EXTENSION_KEY_USERINFO to me.toJson())
        }
        // Ids are set and observers registered before entering, so messages arriving during entry
        // already match chatRoomId.
        chatRoomId = roomId
        this.roomId = userId
        observe(true)
        // The room info gives the online count, announcement, creator and mute flag; the parsed
        // room extension gives the theme URL; the result's member becomes the user's info.
        val ret = chatRoomService.enterChatRoom(data).getResult("进入聊天室") { result ->
            val info = result.roomInfo
            val extension = NIM.parseRoomExtension(info.extension)
            val member = result.member.toChatRoomUserInfo()
            EnterChatRoomInfo(info.onlineUserCount, info.announcement, extension.theme.url, info.creator,
                    member, info.isMute, extension)
        }
        // A failed entry unregisters the observers and clears both ids, so isInAnyChatRoom is
        // false again.
        if (ret is Either.Left) {
            AppLog.logDebug("Log.TAG_NIMChatRoomMessageAPI", "enter chat room $roomId failed: ${ret.value}")
            observe(false)
            chatRoomId = String.emptyString()
            this.roomId = String.emptyString()
        }
        return ret
    }

    override fun setMessageHandler(onMessages: (List<ChatMessageItem>) -> Unit) {
        messageHandler = onMessages
        // Registers the observers even outside a room; room messages are still filtered by
        // chatRoomId.
        observe(true)
    }

    /**
     * Sends the message's text with its sender; a sticker goes as its bracketed title with its
     * properties (the drawn result of a random-result sticker).
     */
    override fun sendMessage(msg: RoomMessage2, cb: ResultCallback<Unit>) {
        val message = ChatRoomMessageBuilder.createChatRoomTextMessage(chatRoomId, msg.roomId)
        // Every message carries the sender info; a StickerMessage also gets STICKER with a result
        // entry, the drawn URL for a RandomResultSticker and an empty string for other stickers.
        message.remoteExtension = mapOf(NIM.EXTENSION_KEY_USERINFO to msg.info.toJson()) +
                if (msg is StickerMessage) mapOf(KEY_STICKER to mapOf("result" to (msg.sticker as? RandomResultSticker)?.resultUrl.orEmpty()))
                else emptyMap()
        // false sends it as a new message, not a resend; SendMessageCallback reports the outcome
        // to cb.
        chatRoomService.sendMessage(message, false).setCallback(SendMessageCallback(msg, cb))
    }

    override fun leaveChatRoom() {
        // Returns at once outside a room, so a second leave does nothing.
        if (chatRoomId.isEmpty()) return
        chatRoomService.exitChatRoom(chatRoomId)
        observe(false)
        chatRoomId = String.emptyString()
        roomId = String.emptyString()
    }

    override fun isInAnyChatRoom() = chatRoomId.isNotEmpty()

    /**
     * Needs a set chatRoomId and the same stored app room id.
     */
    override fun isInChatRoom(roomId: String) = isInAnyChatRoom() && this.roomId == roomId

    override fun observeOnlineStatus(callback: (ChatRoomOnlineStatus) -> Unit) {
        // Only one callback is kept; a new one replaces the old.
        onlineStatusCallback = callback
    }

    override fun notifyTopRanksUpdated(roomBillBoard: List<RankInfo>) {
        // Goes straight to the handler, not through NIM, even outside a room.
        messageHandler(listOf(TopRankUpdatedNotification(roomBillBoard)))
    }

    override fun unsetObservers() {
        // Unregisters the observers but keeps both ids, so the room still counts as joined.
        observe(false)
    }

    /**
     * true adds and false removes all three observers together.
     */
    private fun observe(register: Boolean) {
        observerService.observeReceiveMessage(messageObserver, register)
        observerService.observeOnlineStatus(statusObserver, register)
        NIMClient.getService(MsgServiceObserve::class.java).observeBroadcastMessage(broadcastObserver, register)
    }

    /**
     * Awaits future through its call extension, labelled with actionName.
     */
    suspend fun call(future: InvocationFuture<Void?>, actionName: String) = future.call(actionName)

    /**
     * Falls back to the sender account and nick, or an empty nick, when USERINFO is missing or
     * blank.
     */
    private fun ChatRoomMessage.senderInfo(): ChatRoomUserInfo =
            (remoteExtension?.get(NIM.EXTENSION_KEY_USERINFO) as String?)?.takeIf { it.isNotBlank() }
                    ?.let { ChatRoomUserInfo.fromJson(it) }
                    ?: ChatRoomUserInfo(fromAccount, fromNick ?: String.emptyString())

    private fun ChatRoomMessage.toMessageItems(): List<ChatMessageItem> {
        // Queue changes under the wait and fund keys carry base64 content; any other key is one
        // seat, and content that does not decode gives no item. A text message without an
        // attachment becomes a sticker or a plain chat message; other types give nothing.
        return when (val attachment = attachment) {
            is ChatRoomQueueChangeAttachment -> when (attachment.key) {
                Seat.WAIT_QUEUE_KEY -> listOf(WaitQueueNotification(SeatQueueItem.parseQueueFromBase64Protobuf(attachment.content.orEmpty())))
                Seat.FUND_QUEUE_KEY -> listOf(RoomFundsNotification(RoomFunds.fromBase64(attachment.content.orEmpty())))
                else -> listOfNotNull(attachment.content?.decodeFromBase64toSeat()?.let { SeatChangeNotification(it) })
            }
            is ChatRoomNotificationAttachment -> when (attachment.type) {
                NotificationType.ChatRoomMemberIn -> {
                    // The entrant's USERINFO from the entry extension, else the operator account
                    // with this message's nick.
                    val userInfo = (attachment.extension?.get(NIM.EXTENSION_KEY_USERINFO) as String?)?.takeIf { it.isNotBlank() }
                            ?.let { ChatRoomUserInfo.fromJson(it) }
                            ?: ChatRoomUserInfo(attachment.operator, fromNick ?: String.emptyString())
                    listOf(WelcomeNotification(userInfo))
                }
                // One notification lists every leaving account, empty when there are none.
                NotificationType.ChatRoomMemberExit -> listOf(LeaveNotification(attachment.targets ?: emptyList()))
                NotificationType.ChatRoomInfoUpdated -> listOf(ChatRoomInfoUpdatedNotification(NIM.parseRoomExtensionOrNull(attachment.extension)))
                NotificationType.ChatRoomRoomMuted -> listOf(MuteAllNotification(attachment.operator))
                NotificationType.ChatRoomRoomDeMuted -> listOf(ChatRoomDeMuteAllNotification(attachment.operator))
                // One item per target: adding two managers gives two AdminChangeNotification
                // items.
                NotificationType.ChatRoomManagerAdd -> attachment.targets.orEmpty().map { AdminChangeNotification(it, true) }
                NotificationType.ChatRoomManagerRemove -> attachment.targets.orEmpty().map { AdminChangeNotification(it, false) }
                else -> emptyList()
            }
            is DonateAttachment -> listOf(DonatesNotification(attachment.from, attachment.donates))
            is OpenBoxAttachment -> GrandPrizesNotification(attachment.who, attachment.openBoxIncoming).toPrizeMessages()
            else -> if (msgType != MsgTypeEnum.text) emptyList()
            else listOf(stickerMessage() ?: ChatMessage(content, senderInfo()))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun ChatRoomMessage.stickerMessage(): StickerMessage? {
        // Null when STICKER is missing or not a map, or when Sticker.resolve finds no sticker for
        // the text; the caller then builds a plain ChatMessage.
        val properties = remoteExtension?.get(KEY_STICKER) as? Map<String, Any> ?: return null
        return when (val sticker = Sticker.resolve(content, properties)) {
            is NormalSticker -> StickerMessage(sticker, senderInfo())
            is RandomResultSticker -> RandomResultStickerMessage(sticker, senderInfo())
            null -> null
        }
    }

    companion object {
        /**
         * Extension key written by sendMessage and read by stickerMessage.
         */
        private const val KEY_STICKER = "STICKER"

        /**
         * Ids of the broadcasts already handled, newest last (BroadcastObserver keeps 100).
         */
        val cachesNIMBroadcastMessageIds = mutableListOf<Long>()
    }
}

/**
 * Only LOGINED and KICKOUT have their own states; every other code counts as Unlogin.
 */
private fun StatusCode.toOnlineStatus(): ChatRoomOnlineStatus = when (this) {
    StatusCode.LOGINED -> ChatRoomOnlineStatus.LogedIn
    StatusCode.KICKOUT -> ChatRoomOnlineStatus.Kickout
    else -> ChatRoomOnlineStatus.Unlogin
}
