package com.dalvabex.pt1.features.chatroom.message

// notification of mute cancellation to all room
data class ChatRoomDeMuteAllNotification(val operator: String) : ChatRoomMessage()
