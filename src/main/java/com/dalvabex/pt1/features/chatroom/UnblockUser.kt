package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.ChatRoomUserInfo

/**
 * Keyed by roomExternalId and full user info, unlike hiveAPI.unblock, which takes roomId and
 * userId.
 */
suspend fun ChatRoomStateModel.unblockUser(userInfo : ChatRoomUserInfo) = manageApi.unblock(roomExternalId, userInfo)
