package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.features.chatroom.ChatRoomExtensionInfo

// notification of chat room info update
data class ChatRoomInfoUpdatedNotification(val extensionInfo: ChatRoomExtensionInfo?) : ChatRoomMessage()
