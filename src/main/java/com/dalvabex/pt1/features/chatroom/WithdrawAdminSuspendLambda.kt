/*
 * Withdraws a user's admin role through the model's manageApi, keyed by externalRoomId2; it
 * suspends, so it must be called from a coroutine.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoomUserInfo

internal class WithdrawAdminSuspendLambda(
    private val model: ChatRoomStateModel,
    private val controller: ChatRoomAdminController,
    private val userInfo: ChatRoomUserInfo,
    private val account: Account
) {
    suspend fun invoke() = model.manageApi.withdrawAdmin(model.externalRoomId2, userInfo)
}
