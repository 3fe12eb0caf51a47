/*
 * Failure for room creation, whose message is a fixed prefix followed by the given reason.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures

class RoomCreateException(reason: String) : ChatRoomFailures("创建房间失败：$reason")
