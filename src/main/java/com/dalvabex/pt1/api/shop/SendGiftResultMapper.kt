/*
 * Maps a gift-sending response to an Either, giving Unit on success and a typed failure otherwise.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.ShopMessage

internal object SendGiftResultMapper : (ShopMessage.SendGiftResp) -> Either<Failure.AbstractMessageFailure, Unit> {
    override fun invoke(resp: ShopMessage.SendGiftResp): Either<Failure.AbstractMessageFailure, Unit> {
        // The when is used as a statement, so any status not listed here falls through to the
        // SendGiftFailed result, whose message includes the raw status.
        when (resp.status) {
            ShopMessage.SendGiftResp.STATUS.OK -> return Either.Right(Unit)

            ShopMessage.SendGiftResp.STATUS.BAG_INSUFFICIENT -> return Either.Left(ChatRoomFailures.BagInsufficientError)
            ShopMessage.SendGiftResp.STATUS.ERROR -> return Either.Left(ChatRoomFailures.GeneralError)
            // An invalid token maps to the login feature's error rather than to a chat room
            // failure.
            ShopMessage.SendGiftResp.STATUS.TOKEN_INVALID -> return Either.Left(TokenInvalidError)
            else -> {}
        }
        return Either.Left(ChatRoomFailures.SendGiftFailed("发送礼物失败：${resp.status}"))
    }
}
