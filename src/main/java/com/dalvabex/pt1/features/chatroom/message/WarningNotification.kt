package com.dalvabex.pt1.features.chatroom.message

// warning message notification
data class WarningNotification(val message: String) : ChatRoomMessage()
