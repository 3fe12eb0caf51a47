/*
 * Checks the seat indexes: numbers 0 to 8 map to seats, with 0 the host and 8 the boss, and any
 * other number maps to NO_SEAT.
 */
package com.dalvabex.pt1.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SeatIdxTest {

    @Test
    fun numbersMapToSeatsAndUnknownOnesToNoSeat() {
        assertTrue(SeatIdx.fromIdx(0).isHostSeat())
        assertTrue(SeatIdx.fromIdx(8).isBossSeat())
        assertEquals(SeatIdx.SEAT5, SeatIdx.fromIdx(5))
        // 9 and -1 lie outside the seats and give NO_SEAT rather than an exception.
        assertTrue(SeatIdx.fromIdx(9).isNoSeat)
        assertTrue(SeatIdx.fromIdx(-1).isNoSeat)
    }

    @Test
    fun seatsUpToAMaximumStartAtTheHost() {
        // The maximum is inclusive, so 3 gives four seats starting at SEAT0.
        assertEquals(listOf(SeatIdx.SEAT0, SeatIdx.SEAT1, SeatIdx.SEAT2, SeatIdx.SEAT3), SeatIdx.getSeatsUpTo(3))
        val all = SeatIdx.getSeatsUpTo()
        // With no argument, all nine real seats from 0 to 8 are returned, and NO_SEAT is not among
        // them.
        assertEquals(9, all.size)
        assertTrue(SeatIdx.NO_SEAT !in all)
    }
}
