/*
 * Passes zero seconds to the same `setRoomTimer` call that `startRoomTimer` uses.
 */
package com.dalvabex.pt1.features.chatroom

suspend fun ChatRoomStateModel.stopRoomTimer() = manageApi.setRoomTimer(externalRoomId2, 0)
