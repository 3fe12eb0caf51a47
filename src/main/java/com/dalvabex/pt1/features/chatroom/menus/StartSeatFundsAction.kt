/*
 * Wraps the admin controller's startSeatFunds call as a no-argument function for menu use.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.features.chatroom.ChatRoomAdminController

internal class StartSeatFundsAction(private val controller: ChatRoomAdminController) : () -> Unit {
    override fun invoke() {
        controller.startSeatFunds()
    }
}
