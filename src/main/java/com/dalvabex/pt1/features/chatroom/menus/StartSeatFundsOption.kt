/*
 * Menu action that, when invoked with no arguments, asks the given admin controller to start seat
 * funds.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.features.chatroom.ChatRoomAdminController

internal class StartSeatFundsOption(private val controller: ChatRoomAdminController) : () -> Unit {
    override fun invoke() {
        controller.startSeatFunds()
    }
}
