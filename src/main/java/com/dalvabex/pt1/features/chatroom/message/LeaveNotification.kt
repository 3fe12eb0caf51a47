/*
 * A chat-room message naming the users who left, as a list of strings that is empty by default.
 * Equality and hashing follow List rules, so order and duplicates count.
 */
package com.dalvabex.pt1.features.chatroom.message

class LeaveNotification(val users: List<String> = emptyList()) : ChatRoomMessage() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LeaveNotification) return false

        if (users != other.users) return false

        return true
    }

    override fun hashCode(): Int {
        return users.hashCode()
    }

    override fun toString(): String {
        return "LeaveNotification(users=$users)"
    }
}
