/*
 * Defines the sealed root for chat list items, a placeholder item, an invalid-message item
 * compared by its text, and a lookup that finds the user behind an item.
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.SeatState

sealed class ChatMessageItem {

    companion object {
        /**
         * Tests the subtypes in order and returns the user each one carries; any other item gives
         * null.
         */
        fun extractUserInfo(messageItem: ChatMessageItem) : ChatRoomUserInfo? {
            return if (messageItem is RoomMessage2)
                messageItem.info
            else if(messageItem is WelcomeNotification)
                messageItem.newMember
            else if(messageItem is DonateNotification)
                messageItem.from
            else if(messageItem is OpenBoxNotification)
                messageItem.who
            else if(messageItem is SeatChangeNotification) {
                // An occupied seat names its new user; an opened seat falls back to previousSeat,
                // which stays null unless set; other states give null.
                when (messageItem.seat.state) {
                    SeatState.OCCUPIED -> messageItem.seat.userInfo
                    SeatState.OPEN -> messageItem.previousSeat?.userInfo
                    else -> null
                }

            }
            else null
        }
    }

    object EmptyItem : ChatMessageItem()

    fun clear(){
    }

    class InvalidMessage(val info:String) : ChatMessageItem() {
        /**
         * Equality and hash rest only on info, so two instances with equal text match.
         */
        override fun equals(other: Any?) = this === other || (other is InvalidMessage && info == other.info)
        override fun hashCode(): Int = info.hashCode()
        override fun toString(): String {
            return "InvaildMessage(info=$info)"
        }
    }
}
