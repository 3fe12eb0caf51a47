/*
 * Runs after a step that yields Unit and asks the server, through the model's operate wrapper, to
 * withdraw the given user's admin role in this room.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoomUserInfo

internal class WithdrawAdminCompletionLambda(
    private val model: ChatRoomStateModel,
    private val controller: ChatRoomAdminController,
    private val userInfo: ChatRoomUserInfo,
    private val account: Account
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        model.operate {
            controller.hiveAPI.withdrawAdmin(account, model.roomId, userInfo.userId)
        }
    }
}
