package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.BoxIncoming
import com.dalvabex.pt1.domain.ChatRoomUserInfo

/**
 * One box a user opened and what it gave.
 */
class OpenBoxNotification(
        val who: ChatRoomUserInfo,
        val openBox: BoxIncoming,
        isBroadcastMessage: Boolean,
        roomId: String,
        roomName: String
) : UserRoomNotification(who, isBroadcastMessage, roomId, roomName)
