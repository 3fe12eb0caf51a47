/*
 * Function object that forwards each invocation to the admin controller's muteAll.
 */
package com.dalvabex.pt1.features.chatroom

internal class MuteAllAction(private val controller: ChatRoomAdminController) : () -> Unit {
    override fun invoke() {
        controller.muteAll()
    }
}
