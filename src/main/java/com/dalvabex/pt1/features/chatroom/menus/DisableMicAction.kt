/*
 * Turns the seat controller's call to disable a seat's mic into a function of a seat index, so a
 * menu can invoke it.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatController

/**
 * 禁用座位麦克风的Action
 */
internal class DisableMicAction(private val controller: ChatRoomSeatController) : (SeatIdx) -> Unit {
    override fun invoke(p1: SeatIdx) {
        controller.disableSeatMic(p1)
    }
}
