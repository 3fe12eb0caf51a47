package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.Seat

// notification of a seat change
data class SeatChangeNotification(val seat: Seat) : ChatRoomMessage() {
    //previous seat state
    var previousSeat: Seat? = null
}
