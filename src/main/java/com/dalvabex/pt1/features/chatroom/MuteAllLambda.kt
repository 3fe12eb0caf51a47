/*
 * Wraps hiveAPI's muteAll as a no-argument function returning Either, with the account and
 * controller bound at construction.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Account

private class MuteAllLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val account: Account,
    private val controller: ChatRoomAdminController
) : () -> Either<Failure, Unit> {
    /**
     * roomId is read when invoke runs, not when the object is built.
     */
    override fun invoke() = controller.hiveAPI.muteAll(roomExternalId = chatRoomStateModel.roomId, account = account)
}
