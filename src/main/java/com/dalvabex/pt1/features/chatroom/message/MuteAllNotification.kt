package com.dalvabex.pt1.features.chatroom.message

/**
 * The room's public chat was closed by a manager (operator); ChatRoomDeMuteAllNotification opens it.
 */
data class MuteAllNotification(val operator: String) : ChatRoomMessage()
