/*
 * Handles a seat picked from the normal seat menu, for one user, according to that seat's state.
 * Unknown or disabled seats only show a toast through the menus' activity. An open seat is taken
 * for the user at once. An occupied seat asks for confirmation first.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.base.extension.alert
import com.dalvabex.pt1.base.extension.toast
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatState
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatController

/**
 * 普通座位选单中选中座位后的Action
 */
internal class ShowNormalSeatSelectionMenuAction(private val seat: Seat,
                                                 private val controller: ChatRoomSeatController,
                                                 private val menus: ChatRoomMenus,
                                                 private val userInfo: ChatRoomUserInfo) : () -> Unit {
    override fun invoke() {
        when (seat.state) {
            SeatState.UNKNOWN -> menus.activity.toast("座位当前不可用")
            SeatState.DISABLED -> menus.activity.toast("座位当前被禁用")
            SeatState.OPEN -> controller.takeSeatForUser(seat.idx, userInfo.userId)
            // An occupied seat ends in the same takeSeatForUser call as an open one. The dialog
            // only adds a confirmation step, naming the seat and the user's nickname.
            SeatState.OCCUPIED -> {
                menus.activity.alert {
                    message = "${seat.seatName}上已经有人，是否确定抱${userInfo.nickName}上该位置"
                    positiveButton(android.R.string.yes) {
                        controller.takeSeatForUser(seat.idx, userInfo.userId)
                    }
                    // Declining leaves the seat unchanged.
                    negativeButton(android.R.string.no) {
                    }
                }.show()
            }
            else -> {
            }
        }
    }
}
