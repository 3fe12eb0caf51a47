/*
 * A chat-room notice that a user holds a noble level. The user, with the broadcast flag always set
 * to true, is passed to UserRoomNotification together with the room id and room name.
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.NobleLevel

class NobleNotification(
    private val who: ChatRoomUserInfo,
    val noble: NobleLevel,
    override val roomId: String,
    override val roomName: String
) : UserRoomNotification(who, true, roomId, roomName) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NobleNotification) return false

        // Only the user, level, room id and room name are compared. The broadcast flag is fixed at
        // true, so it never differs.
        if (who != other.who) return false
        if (noble != other.noble) return false
        if (roomId != other.roomId) return false
        if (roomName != other.roomName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = who.hashCode()
        result = 31 * result + noble.hashCode()
        result = 31 * result + roomId.hashCode()
        result = 31 * result + roomName.hashCode()
        return result
    }

    override fun toString(): String {
        return "NobleNotification(who=$who, noble=$noble, roomId=$roomId, roomName=$roomName)"
    }

}
