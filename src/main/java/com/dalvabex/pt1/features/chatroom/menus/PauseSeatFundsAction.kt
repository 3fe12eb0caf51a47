/*
 * Wraps the admin controller's pauseSeatFunds call as a no-argument function for menu use.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.features.chatroom.ChatRoomAdminController

internal class PauseSeatFundsAction(private val controller: ChatRoomAdminController) : () -> Unit {
    override fun invoke() {
        controller.pauseSeatFunds()
    }
}
