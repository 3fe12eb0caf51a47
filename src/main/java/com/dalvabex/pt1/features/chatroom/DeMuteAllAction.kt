/*
 * Function object that forwards each invocation to the admin controller's deMuteAll.
 */
package com.dalvabex.pt1.features.chatroom

internal class DeMuteAllAction(private val controller: ChatRoomAdminController) : () -> Unit {
    override fun invoke() {
        controller.deMuteAll()
    }
}
