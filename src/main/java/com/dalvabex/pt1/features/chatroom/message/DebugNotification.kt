package com.dalvabex.pt1.features.chatroom.message

/**
 * A line of diagnostic text in the room's message list.
 */
data class DebugNotification(val message: String) : ChatRoomMessage()
