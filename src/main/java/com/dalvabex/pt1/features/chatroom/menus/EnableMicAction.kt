/*
 * Turns the seat controller's call to enable a seat's mic into a function of a seat index, so a
 * menu can invoke it.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatController

/**
 * 启用座位麦克风的Action
 */
internal class EnableMicAction(private val controller: ChatRoomSeatController) : (SeatIdx) -> Unit {
    override fun invoke(p1: SeatIdx) {
        controller.enableSeatMic(p1)
    }
}
