/*
 * Passes zero seconds to the same `setSeatTimer` call that `startSeatTimer` uses for that seat.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.SeatIdx

suspend fun ChatRoomStateModel.stopSeatTimer(seat: SeatIdx) = manageApi.setSeatTimer(externalRoomId2, 0, seat)
