/*
 * Account callback that runs `hiveAPI.startSeatFunds` for the model's room inside `model.operate`.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account

class StartSeatFundsAction(private val model: ChatRoomStateModel, private val controller: ChatRoomAdminController) : (Account) -> Unit {
    override fun invoke(account: Account) {
        // `model.roomId` is read on each invoke, not captured at construction.
        model.operate { controller.hiveAPI.startSeatFunds(account, model.roomId) }
    }
}
