package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.features.chatroom.message.ChatMessageItem
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController
import kotlin.Unit

/**
 * Callable reference to getMessages bound to one controller; the name and signature strings
 * identify that member.
 */
internal class InitRoomDetailMessagesReference(controller: ChatRoomMessageController) : kotlin.jvm.internal.FunctionReferenceImpl(1, controller, ChatRoomMessageController::class.java, "getMessages", "getMessages\$app_vivoRelease(Ljava/util/List;)V", 0), kotlin.jvm.functions.Function1<List<ChatMessageItem>, Unit> {
    override operator fun invoke(p1: List<ChatMessageItem>): Unit {
        (this.receiver as ChatRoomMessageController).getMessages(p1)
    }
}
