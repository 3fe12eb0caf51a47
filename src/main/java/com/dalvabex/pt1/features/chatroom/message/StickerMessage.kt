/*
 * A sticker sent by a user, passing the sticker's bracketedTitle as the message text and false as
 * the third base argument.
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Sticker

// class to handle sticker messages
open class StickerMessage(
        open val sticker: Sticker,
        open val sender:ChatRoomUserInfo
): RoomMessage2(sender, sticker.bracketedTitle,false)
{
    override val info: ChatRoomUserInfo
        get() = sender
}
