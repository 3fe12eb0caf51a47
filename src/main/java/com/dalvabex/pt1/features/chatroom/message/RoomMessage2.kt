package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo

/**
 * A message a user posts in the room's public chat (text or sticker). roomId is the text shown
 * after the sender's name. isRead marks a message of the user on the host seat.
 */
abstract class RoomMessage2(
        open val info: ChatRoomUserInfo,
        val roomId: String,
        val showBadges: Boolean
) : ChatMessageItem() {
    var isRead = false
}
