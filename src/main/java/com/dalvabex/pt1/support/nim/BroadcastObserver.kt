/*
 * Receives NIM broadcast messages, skips any whose id is already in NIMChatRoomMessageAPI's shared
 * id cache, converts new ones to domain messages and passes them to the handler as a list,
 * expanding prize and donate notifications first.
 */
package com.dalvabex.pt1.support.nim

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessage
import com.dalvabex.pt1.features.chatroom.message.DonatesNotification
import com.dalvabex.pt1.features.chatroom.message.GrandPrizesNotification
import com.dalvabex.pt1.util.AppLog

internal class BroadcastObserver(
    private val handler: (List<ChatRoomMessage>) -> Unit
): Observer<BroadcastMessage> {

    override fun onEvent(message: BroadcastMessage?) {
        AppLog.logInfo("broadcastObserver", message?.toString() ?: "")
        // A null message is only logged, as an empty string, and never reaches the handler.
        message?.let {
            // 广播消息有可能重复收到，在这里避免处理重复消息
            if (NIMChatRoomMessageAPI.cachesNIMBroadcastMessageIds.isNotEmpty()
                    && NIMChatRoomMessageAPI.cachesNIMBroadcastMessageIds.contains(it.id)) {
                return
            } else {
                NIMChatRoomMessageAPI.cachesNIMBroadcastMessageIds.add(it.id)
                // Keeps at most the 100 newest ids: adding the 101st removes index 0, so a repeat
                // older than that is handled again.
                if (NIMChatRoomMessageAPI.cachesNIMBroadcastMessageIds.size > 100) {
                    NIMChatRoomMessageAPI.cachesNIMBroadcastMessageIds.removeAt(0)
                }
            }

            val message1 = it.toDomain()
            val messages = when (message1) {
                is GrandPrizesNotification -> message1.toPrizeMessages()
                is DonatesNotification -> message1.groupDonates()
                else -> listOf(message1)
            }
            handler(messages)
        }
    }
}
