package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.features.chatroom.RoomFunds

// notification of chat room funds update
class RoomFundsNotification(val funds: RoomFunds) : ChatRoomMessage(){

    /**
     * This is a plain class, so toString is written by hand and equality is by identity.
     */
    override fun toString(): String {
        return "RoomFundsNotification($funds)"
    }
}
