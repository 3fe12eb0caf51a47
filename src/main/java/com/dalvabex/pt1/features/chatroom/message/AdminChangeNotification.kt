/*
 * A chat-room message saying that a user's admin flag changed. Equality and hashing cover both the
 * userId and the flag, so two notices for the same user with different flags are unequal.
 */
package com.dalvabex.pt1.features.chatroom.message

class AdminChangeNotification(
    val userId: String,
    private val admin: Boolean
) : ChatRoomMessage() {

    val isAdmin: Boolean
        get() {
            return admin
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AdminChangeNotification) return false

        if (userId != other.userId) return false
        if (admin != other.admin) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        // The flag hashes as 1 or 0. For example, admin=true gives 31 times the userId hash, plus
        // 1.
        result = 31 * result + (if (admin) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AdminChangeNotification(userId=$userId, isAdmin=$admin)"
    }
}
