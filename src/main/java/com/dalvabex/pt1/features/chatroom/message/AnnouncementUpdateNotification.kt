/*
 * A chat-room message carrying a new announcement text. Equality, hashing and toString rest on
 * that text alone, so two updates with the same text compare equal.
 */
package com.dalvabex.pt1.features.chatroom.message

class AnnouncementUpdateNotification(val announcement: String) : ChatRoomMessage() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AnnouncementUpdateNotification) return false

        if (announcement != other.announcement) return false

        return true
    }

    override fun hashCode(): Int {
        return announcement.hashCode()
    }

    override fun toString(): String {
        return "AnnouncementUpdateNotification(announcement=$announcement)"
    }
}
