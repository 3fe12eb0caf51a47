/*
 * Turns the seat controller's release call into a function of a seat index, so a menu can free
 * that seat.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatController

/**
 * 释放座位的Action
 */
internal class ReleaseSeatAction(private val controller: ChatRoomSeatController) : (SeatIdx) -> Unit {
    override fun invoke(p1: SeatIdx) {
        controller.releaseSeat(p1)
    }
}
