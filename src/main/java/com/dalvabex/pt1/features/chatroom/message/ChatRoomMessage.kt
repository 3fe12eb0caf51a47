package com.dalvabex.pt1.features.chatroom.message

/**
 * A notification of the room (someone entered, a seat changed, a gift was sent ...), as opposed to
 * a user's chat message. A broadcast one came to every room.
 */
abstract class ChatRoomMessage(private val broadcast: Boolean = false) : ChatMessageItem() {
    open val isBroadcast: Boolean get() = broadcast
    open val isBroadcastMessage: Boolean get() = broadcast
}
