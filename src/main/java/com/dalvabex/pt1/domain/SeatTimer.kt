/*
 * Pairs a seat index with a Time value, compared and hashed on both.
 */
package com.dalvabex.pt1.domain

class SeatTimer(
    val seatIdx: SeatIdx,
    val timer: Time
) {
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is SeatTimer) {
        false
    } else {
        this.seatIdx == other.seatIdx && this.timer == other.timer
    }

    /**
     * Seat index first, then timer, combined with factor 31, matching the fields equals checks.
     */
    override fun hashCode(): Int {
        var result = seatIdx.hashCode()
        result = (31 * result) + timer.hashCode()
        return result
    }

    override fun toString() =
        "SeatTimer(seatIdx=$seatIdx, timer=$timer)"
}
