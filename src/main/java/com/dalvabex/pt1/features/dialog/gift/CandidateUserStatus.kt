/*
 * Pairs a chat room user with a changeable selected flag.
 */
package com.dalvabex.pt1.features.dialog.gift

import com.dalvabex.pt1.domain.ChatRoomUserInfo

data class CandidateUserStatus(val userInfo: ChatRoomUserInfo, var isSelected: Boolean)
