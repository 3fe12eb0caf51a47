/*
 * Account callback that unlocks the model's room through `hiveAPI.unlockRoom` inside
 * `model.fetchAndShow`.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account

class UnlockRoomAction(private val model: ChatRoomStateModel, private val controller: ChatRoomAdminController) : (Account) -> Unit {
    override fun invoke(account: Account) {
        model.fetchAndShow({ controller.hiveAPI.unlockRoom(account, model.roomId) }) {
            // Updates the local room details to say no password is needed.
            model.roomDetails.needPassword = false
        }
    }
}
