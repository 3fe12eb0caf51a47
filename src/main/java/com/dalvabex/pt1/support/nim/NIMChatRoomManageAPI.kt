package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.domain.Seat
import peldalin.RoomMessage

/**
 * A null queue item passes through as null instead of a Seat.
 */
internal fun String.decodeFromBase64toSeat(): Seat? = this.decodeFromBase64ToSeatQueueItem()?.let(RoomMessage.SeatQueueItem::toSeat)
