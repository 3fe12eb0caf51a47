/*
 * Snapshot of a room's id, title, announcement, user count and mute flag, plus its extension info.
 */
package com.dalvabex.pt1.features.chatroom

data class ChatRoomInfo(
        val roomId: String,
        val title: String,
        val announcement: String,
        val userCount: Int,
        val isMute: Boolean,
        val extensionInfo: ChatRoomExtensionInfo
)
