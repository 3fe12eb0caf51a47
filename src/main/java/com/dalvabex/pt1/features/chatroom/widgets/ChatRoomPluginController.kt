/*
 * Forwards plugin enable and disable requests to the repository for the one room fixed at
 * construction, returning the repository's Either result unchanged, so callers never pass the room
 * id themselves.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChatRoomPlugin
import com.dalvabex.pt1.features.chatroom.ChatRoomRepository

class ChatRoomPluginController(
    private val roomId: String,
    private val manageApi: ChatRoomRepository<String>
) {

    suspend fun enablePlugin(plugin: ChatRoomPlugin): Either<Failure, Unit> =
        manageApi.enablePlugin(roomId, plugin)


    suspend fun disablePlugin(): Either<Failure, Unit> = manageApi.disablePlugin(roomId)
}
