/*
 * A sticker message whose sticker carries a random result. It has a read flag that starts false
 * and can be set true only through markRead.
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.RandomResultSticker

class RandomResultStickerMessage(
    override val sticker: RandomResultSticker,
    override val sender: ChatRoomUserInfo
) : StickerMessage(sticker, sender) {

    var isRead2: Boolean = false
        private set

    fun markRead() {
        isRead2 = true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RandomResultStickerMessage) return false

        // isRead2 is left out of equality and hashing, so a read copy and an unread copy with the
        // same sticker and sender compare equal.
        if (sticker != other.sticker) return false
        if (sender != other.sender) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sticker.hashCode()
        result = 31 * result + sender.hashCode()
        return result
    }

    override fun toString(): String {
        return "RandomResultStickerMessage(sticker=$sticker, sender=$sender)"
    }
}
