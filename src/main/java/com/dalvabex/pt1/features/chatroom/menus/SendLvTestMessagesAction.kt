/*
 * Wraps the message controller's sendLVTestMessages call as a no-argument function for menu use.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController

internal class SendLvTestMessagesAction(private val controller: ChatRoomMessageController) : () -> Unit {
    override fun invoke() {
        controller.sendLVTestMessages()
    }
}
