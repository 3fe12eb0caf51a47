package com.dalvabex.pt1.features.chatroom.message

// notification of a set of other chat room events
class ChatRoomBatchNotification(val messages:List<ChatRoomMessage>) : ChatRoomMessage()
{
    /**
     * Batches are equal when their message lists match element by element in order, and hashCode
     * agrees with that.
     */
    override fun equals(other: Any?) = this === other || (other is ChatRoomBatchNotification && messages == other.messages)
    override fun hashCode(): Int = messages.hashCode()
    override fun toString(): String {
        return "ChatRoomBatchNotificationMessage(messages=$messages)"
    }
}
