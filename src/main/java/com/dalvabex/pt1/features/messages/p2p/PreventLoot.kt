/*
 * Holds level thresholds and a message limit. Each check passes only when the user's level is
 * strictly below its threshold.
 */
package com.dalvabex.pt1.features.messages.p2p

import com.dalvabex.pt1.domain.User

data class PreventLoot(val senderLevel: Int/*发送方等级*/, val receiverLevel: Int/*接收方等级*/, val limit: Int/*发送消息上限*/) {
    fun isAllowSendMessage(sender: User): Boolean {
        return sender.info.level.level < senderLevel
    }

    fun isTargetCanReceiveMessage(receiver: User): Boolean {
        return receiver.info.level.level < receiverLevel
    }
}
