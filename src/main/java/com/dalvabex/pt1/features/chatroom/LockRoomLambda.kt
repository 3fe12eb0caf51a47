/*
 * Locks the room with a password that is fixed at construction, while the account is supplied on
 * each invoke.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account

private class LockRoomLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val controller: ChatRoomAdminController,
    private val password: String
) : (Account) -> Unit {
    /**
     * fetchAndShow receives two blocks: the lockRoom request and a step that flags the cached
     * roomDetails as needing a password.
     */
    override fun invoke(account: Account) = chatRoomStateModel.fetchAndShow(
        {
            controller.hiveAPI.lockRoom(
                roomExternalId = chatRoomStateModel.roomId,
                account = account,
                password = password
            )
        },
        {
            // Changes only the local roomDetails copy.
            chatRoomStateModel.roomDetails.needPassword = true
        }
    )
}
