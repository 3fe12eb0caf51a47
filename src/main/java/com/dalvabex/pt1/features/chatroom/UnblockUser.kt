package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.ChatRoomUserInfo

/**
 * Keyed by externalRoomId2 and full user info, unlike hiveAPI.unblock, which takes roomId and
 * userId.
 */
suspend fun ChatRoomStateModel.unblockUser(userInfo : ChatRoomUserInfo) = manageApi.unblock(externalRoomId2, userInfo)
