/*
 * Function object that opens the background selection dialog through ChatRoomMenus each time it is
 * invoked.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenus

internal class SelectBackgroundAction(private val menus: ChatRoomMenus) : () -> Unit {
    override fun invoke() {
        menus.showSelectBackgroundDialog()
    }
}
