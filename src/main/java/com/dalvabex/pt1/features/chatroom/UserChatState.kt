/*
 * Immutable room, seat and queue snapshot with one mutable flag.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.SeatIdx

data class UserChatState(
    val roomId: String = KeepAliveTags.idleRoomId,
    val seatIdx: SeatIdx = SeatIdx.NO_SEAT,
    val isInWaitQueue: Boolean = false
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isConfirmed: Boolean = false
}
