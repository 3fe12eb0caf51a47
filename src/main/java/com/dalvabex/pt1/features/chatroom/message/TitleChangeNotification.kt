package com.dalvabex.pt1.features.chatroom.message

// notification of the new title
data class TitleChangeNotification(val title: String) : ChatRoomMessage()
