/*
 * Failure for title updates, whose message is a fixed prefix followed by the given reason.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures

class RoomTitleUpdateException(reason: String) : ChatRoomFailures("修改聊天室标题失败：$reason")
