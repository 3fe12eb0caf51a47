/*
 * A room event about a user, where one flag feeds both the base constructor and the isBroadcast
 * override.
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo

open class UserRoomNotification(
        val user: ChatRoomUserInfo,
        private val flag: Boolean,
        open val roomId: String,
        open val roomName: String
) : ChatRoomMessage(flag){

    override val isBroadcast: Boolean = flag

}
