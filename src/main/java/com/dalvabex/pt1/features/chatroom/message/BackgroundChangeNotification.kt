package com.dalvabex.pt1.features.chatroom.message

// notification of the new background
data class BackgroundChangeNotification(val background: String) : ChatRoomMessage()
