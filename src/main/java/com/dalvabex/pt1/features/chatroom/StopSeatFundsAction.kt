/*
 * Account callback that runs `hiveAPI.stopSeatFunds` for the model's room inside `model.operate`.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account

class StopSeatFundsAction(private val model: ChatRoomStateModel, private val controller: ChatRoomAdminController) : (Account) -> Unit {
    override fun invoke(account: Account) {
        // `model.roomId` is read on each invoke, not captured at construction.
        model.operate { controller.hiveAPI.stopSeatFunds(account, model.roomId) }
    }
}
