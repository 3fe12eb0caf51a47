package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.features.chatroom.message.ChatMessageItem
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController
import kotlin.Unit

/**
 * Callable reference to addMessages bound to one controller; the name and signature strings
 * identify that member.
 */
internal class InitRoomDetailMessagesReference(controller: ChatRoomMessageController) : kotlin.jvm.internal.FunctionReferenceImpl(1, controller, ChatRoomMessageController::class.java, "addMessages", "addMessages(Ljava/util/List;)V", 0), kotlin.jvm.functions.Function1<List<ChatMessageItem>, Any?> {
    override operator fun invoke(p1: List<ChatMessageItem>): Any? {
        return (this.receiver as ChatRoomMessageController).addMessages(p1)
    }
}
