package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Donate

/**
 * The gifts one user sent at once (one per receiver).
 */
class DonatesNotification(val newMember: ChatRoomUserInfo, val donates: List<Donate>) : ChatRoomMessage() {

    /**
     * One message line per gift, in the order sent.
     */
    fun groupDonates(): List<DonateNotification> = donates.map { DonateNotification(newMember, it) }
}
