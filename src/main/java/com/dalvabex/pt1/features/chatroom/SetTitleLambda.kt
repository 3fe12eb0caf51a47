/*
 * Wraps hiveAPI's setTitle as a no-argument function returning Either, with the title and account
 * fixed at construction.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Account

private class SetTitleLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val account: Account,
    private val controller: ChatRoomAdminController,
    private val title: String
) : () -> Either<Failure, Unit> {
    /**
     * Local title state is not touched here.
     */
    override fun invoke() =
        controller.hiveAPI.setTitle(roomExternalId = chatRoomStateModel.roomId, title = title, account = account)
}
