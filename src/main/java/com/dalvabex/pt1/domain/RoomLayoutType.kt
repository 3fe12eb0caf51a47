/*
 * Room layouts keyed by guest seat count; default is SEAT_8.
 */
package com.dalvabex.pt1.domain

enum class RoomLayoutType(val guestSeatNum: Int) {
    SEAT_0(0),
    SEAT_4(4),
    SEAT_8(8);

    companion object {
        val default get() = SEAT_8
    }
}
