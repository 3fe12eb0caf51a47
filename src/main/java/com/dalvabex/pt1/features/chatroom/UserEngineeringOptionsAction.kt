/*
 * Function object that opens the engineering options through the supplied ChatRoomMenus each time
 * it is invoked.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenus

internal class UserEngineeringOptionsAction(private val menus: ChatRoomMenus) : () -> Unit {
    override fun invoke() {
        menus.showEngineeringOptions()
    }
}
