/*
 * Orders Seat objects by idx; any argument that is not a Seat fails the cast.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import com.dalvabex.pt1.domain.Seat
import kotlin.comparisons.compareValues

class SeatIdxComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as Seat).idx, (o2 as Seat).idx)
}
