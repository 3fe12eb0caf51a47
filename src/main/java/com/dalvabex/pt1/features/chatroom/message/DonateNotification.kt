package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Donate

/**
 * One gift from one user to one receiver, as a line in the message list and as a broadcast.
 */
class DonateNotification(
        val from: ChatRoomUserInfo,
        val donate: Donate,
        isBroadcastMessage: Boolean = false,
        roomId: String = String.emptyString(),
        roomName: String = String.emptyString()
) : UserRoomNotification(from, isBroadcastMessage, roomId, roomName)
