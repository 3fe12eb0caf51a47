package com.dalvabex.pt1.domain

import com.dalvabex.pt1.domain.SeatType.BOSS
import com.dalvabex.pt1.domain.SeatType.HOST
import com.dalvabex.pt1.domain.SeatType.NONE
import com.dalvabex.pt1.domain.SeatType.NORMAL

// Seat index as integer id
// 0 is the host seat, 1 to 7 are normal audience seat
enum class SeatIdx(val idx: Int, val type: SeatType = NORMAL) {
    SEAT0(0, HOST),
    SEAT1(1),
    SEAT2(2),
    SEAT3(3),
    SEAT4(4),
    SEAT5(5),
    SEAT6(6),
    SEAT7(7),
    SEAT8(8, BOSS), // -1 is no seat, 8 is the boss seat
    NO_SEAT(-1, NONE);

    /**
     * Empty for NORMAL and NONE seats.
     */
    val tag = type.tag

    val isNoSeat get() = idx == NO_SEAT.idx
    fun isBossSeat() = type == BOSS
    fun isHostSeat() = type == HOST

    companion object {
        private val HOST_SEAT = SeatIdx.SEAT0
        private val BOSS_SEAT = SeatIdx.SEAT8

        private val NO_SEAT_IDX = NO_SEAT.idx

        fun host() = HOST_SEAT
        fun boss() = BOSS_SEAT
        fun getNoSeatIdx() = NO_SEAT_IDX

        /**
         * Any unmatched number, e.g. 9, gives NO_SEAT rather than null.
         */
        fun fromIdx(idx: Int) = SeatIdx.values().find { it.idx == idx } ?: NO_SEAT

        /**
         * The range is inclusive and starts at 0, so NO_SEAT never appears. For example, max 3
         * gives SEAT0 to SEAT3.
         */
        fun getSeatsUpTo(max: Int = 8) =
        SeatIdx.values().filter { it.idx in (0..max) }
    }
}
