package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomExtensionInfo

/**
 * What entering the IM chat room tells about it: its member count, announcement, background and
 * extension, the entering user as a member, and whether its public chat is closed.
 */
data class EnterChatRoomInfo(
        val userCount: Int,
        val announcement: String?,
        val background: String,
        val ownerUserId: String,
        val memberInfo: ChatRoomUserInfo,
        private val mute: Boolean,
        val extensionInfo: ChatRoomExtensionInfo
) {
    fun isMute() = mute
}
