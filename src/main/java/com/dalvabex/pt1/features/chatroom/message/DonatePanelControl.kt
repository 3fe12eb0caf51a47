package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo

/**
 * Whether the gift panel is open, and for which user.
 */
data class DonatePanelControl(val open: Boolean, val user: ChatRoomUserInfo? = null)
