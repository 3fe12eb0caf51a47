/*
 * Wraps the message controller's call that sends test messages as a no-argument function a menu
 * can invoke.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController

/**
 * 发送测试消息的Action
 */
internal class SendTestMessagesAction(private val controller: ChatRoomMessageController) : () -> Unit {
    override fun invoke() {
        controller.sendTestMessages()
    }
}
