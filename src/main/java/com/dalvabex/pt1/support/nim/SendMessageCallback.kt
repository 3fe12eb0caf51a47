/*
 * Adapts the result of a NIM chat-room send request to the app's ResultCallback for one message.
 * Success maps to onSuccess(Unit), while an exception or a failure code maps to onFailure with a
 * ChatRoomFailures.Error holding user-facing text. Each outcome is also logged together with the
 * message.
 */
package com.dalvabex.pt1.support.nim

import com.netease.nimlib.sdk.RequestCallback
import com.dalvabex.pt1.base.platform.ResultCallback
import com.dalvabex.pt1.features.chatroom.message.RoomMessage2
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.util.AppLog

internal class SendMessageCallback(
    private val message: RoomMessage2,
    private val callback: ResultCallback<Unit>
) : RequestCallback<Void> {

    override fun onException(exception: Throwable) {
        AppLog.logDebug("Log.TAG_NIMChatRoomMessageAPI", "NIMChatRoomMessageAPI send message $message exception: $exception")
        callback.onFailure(ChatRoomFailures.Error("发送消息失败：$exception"))
    }

    override fun onSuccess(param: Void?) {
        AppLog.logInfo("Log.TAG_NIMChatRoomMessageAPI", "NIMChatRoomMessageAPI send message success: $message")
        callback.onSuccess(Unit)
    }

    override fun onFailed(code: Int) {
        AppLog.logDebug("Log.TAG_NIMChatRoomMessageAPI", "NIMChatRoomMessageAPI send message failed($code): $message")
        // 13004 and 13006 get their own mute texts; any other code goes into the generic text, so
        // code 500 yields "发送消息失败：500".
        when (code) {
            13004 -> callback.onFailure(ChatRoomFailures.Error("您当前被禁言"))
            13006 -> callback.onFailure(ChatRoomFailures.Error("聊天室整体被禁言，当前只有管理员能发言"))
            else -> callback.onFailure(ChatRoomFailures.Error("发送消息失败：$code"))
        }
    }
}
