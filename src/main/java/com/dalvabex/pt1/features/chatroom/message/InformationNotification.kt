package com.dalvabex.pt1.features.chatroom.message

/**
 * A plain line of text in the room's message list.
 */
data class InformationNotification(val info: String) : ChatRoomMessage()
