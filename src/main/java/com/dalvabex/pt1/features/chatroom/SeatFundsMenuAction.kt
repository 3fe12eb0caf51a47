/*
 * Function object that opens the seat funds menu through ChatRoomMenus each time it is invoked.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenus

internal class SeatFundsMenuAction(private val menus: ChatRoomMenus) : () -> Unit {
    override fun invoke() {
        menus.showSeatFundsMenu()
    }
}
