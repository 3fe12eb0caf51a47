/*
 * A text chat message whose sender doubles as its info, passing whether the sender's grade differs
 * from SUPERVISOR to the base.
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.ChatRoomUserInfo

data class ChatMessage(val text:String, val sender:ChatRoomUserInfo
                        ): RoomMessage2(sender,text,sender.banBanGrade!=BanBanGrade.SUPERVISOR)
{
    override val info: ChatRoomUserInfo get() = sender
}
