/*
 * Wraps the message controller's testTop3WelcomeNotification call as a no-argument function for
 * menu use.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController

/**
 * 测试前3欢迎通知的Action
 */
internal class TestTop3WelcomeNotificationAction(private val controller: ChatRoomMessageController) : () -> Unit {
    override fun invoke() {
        controller.testTop3WelcomeNotification()
    }
}
