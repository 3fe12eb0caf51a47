/*
 * Resets the funds of one seat, fixed at construction, with the account passed on each invoke and
 * the request run inside operate.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.SeatIdx

private class ResetSeatFundsLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val controller: ChatRoomAdminController,
    private val seatIdx: SeatIdx
) : (Account) -> Unit {
    // 重置座位资金
    override fun invoke(account: Account) {
        chatRoomStateModel.operate {
            // The SeatIdx wrapper is unwrapped to its idx value for the API.
            controller.hiveAPI.resetSeatFunds(
                account = account,
                roomExternalId = chatRoomStateModel.roomId,
                seatIdx = seatIdx.idx
            )
        }
    }
}
