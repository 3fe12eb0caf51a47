/*
 * Sets one seat's timer in this model's room to the given seconds through `manageApi`.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.SeatIdx

suspend fun ChatRoomStateModel.startSeatTimer(seconds : Int, seat: SeatIdx) = manageApi.setSeatTimer(externalRoomId2, seconds, seat)
