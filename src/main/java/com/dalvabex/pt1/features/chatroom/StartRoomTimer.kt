/*
 * Sets this model's room timer, keyed by `externalRoomId2`, to the given seconds through
 * `manageApi`.
 */
package com.dalvabex.pt1.features.chatroom

suspend fun ChatRoomStateModel.startRoomTimer(seconds : Int) = manageApi.setRoomTimer(externalRoomId2, seconds)
