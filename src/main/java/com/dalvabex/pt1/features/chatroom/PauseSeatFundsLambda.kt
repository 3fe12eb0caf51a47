/*
 * Pauses seat funds for the current room, with the account passed on each invoke and the hiveAPI
 * request run inside the state model's operate block.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account

private class PauseSeatFundsLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val controller: ChatRoomAdminController
) : (Account) -> Unit {
    // 暂停座位资金
    override fun invoke(account: Account) {
        chatRoomStateModel.operate {
            controller.hiveAPI.pauseSeatFunds(
                account = account,
                roomExternalId = chatRoomStateModel.roomId
            )
        }
    }
}
