package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Product

/**
 * A user opened a guard for another user (to is that user's name); always a broadcast.
 */
class CoupleNotification(
    who: ChatRoomUserInfo,
    val to: String,
    val guard: Product.GuardProduct,
    roomId: String,
    roomName: String
) : UserRoomNotification(who, true, roomId, roomName)
