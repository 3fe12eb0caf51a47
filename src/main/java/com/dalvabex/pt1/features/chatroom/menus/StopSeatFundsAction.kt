/*
 * Wraps the admin controller's stopSeatFunds call as a no-argument function for menu use.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.features.chatroom.ChatRoomAdminController

internal class StopSeatFundsAction(private val controller: ChatRoomAdminController) : () -> Unit {
    override fun invoke() {
        controller.stopSeatFunds()
    }
}
