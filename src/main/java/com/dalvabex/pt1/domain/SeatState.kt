/*
 * Lists the four seat states; createSeat treats UNKNOWN the same as OPEN.
 */
package com.dalvabex.pt1.domain

enum class SeatState {
    UNKNOWN,
    DISABLED,
    OPEN,
    OCCUPIED
}
