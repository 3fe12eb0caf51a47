package com.dalvabex.pt1.features.chatrooms

import com.dalvabex.pt1.base.exception.Failure

/**
 * Failures of joining and using a chat room; the message is shown to the user as it is.
 * Subclasses elsewhere (RoomCreateException, SeatOccupiedError ...) pass their own message.
 */
open class ChatRoomFailures(message: String) : Failure.AbstractMessageFailure(message) {

    // Joining: the room's details and the IM chat room refuse entry.
    object RoomNotFoundFailure : ChatRoomFailures("聊天室不存在")
    object RoomDisabledFailure : ChatRoomFailures("聊天室未开放")
    object RoomClosedFailure : ChatRoomFailures("聊天室已关闭")
    object RoomFullFailure : ChatRoomFailures("聊天室人数已满")
    object BannedFromRoomFailure : ChatRoomFailures("您已被移出该聊天室")
    object RoomAccessFailure : ChatRoomFailures("无权进入该聊天室")
    object WrongPasswordFailure : ChatRoomFailures("房间密码错误")
    object PasswordRequiredFailure : ChatRoomFailures("请输入房间密码")
    object RoomLimited : ChatRoomFailures("聊天室状态异常")
    object ChatRoomServerError : ChatRoomFailures("聊天室服务器异常")
    object NoPermission : ChatRoomFailures("没有权限")
    object Unknown : ChatRoomFailures("未知错误")
    class VoiceEngineFailure(message: String) : ChatRoomFailures(message)

    // In the room: messages and gifts.
    class ChatRoomMuted(message: String) : ChatRoomFailures(message)
    class Error(message: String) : ChatRoomFailures(message)
    object BagInsufficientError : ChatRoomFailures("背包中的礼物数量不足")
    object GeneralError : ChatRoomFailures("操作失败，请稍后重试")
    class SendGiftFailed(message: String) : ChatRoomFailures(message)
}
