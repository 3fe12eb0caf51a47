/*
 * Maps a room follow response to an Either. An OK status yields the followed flag, a token-invalid
 * status yields TokenInvalidError, and an unrecognized status yields a failure asking the user to
 * upgrade.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure.AbstractMessageFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.RoomMessage.RoomSubscribeResp
import peldalin.RoomMessage.RoomSubscribeResp.STATUS

object RoomSubscribeResponseMapper : (RoomSubscribeResp) -> Either<AbstractMessageFailure, Boolean> {

    /**
     * This when has no else branch, so a new STATUS constant fails compilation until a branch for
     * it is added. Values unknown at runtime arrive as UNRECOGNIZED.
     */
    override operator fun invoke(r: RoomSubscribeResp): Either<AbstractMessageFailure, Boolean> = when(r.status) {
        STATUS.OK            -> Either.Right(r.followed)
        STATUS.TOKEN_INVALID -> Either.Left(TokenInvalidError)
        STATUS.UNRECOGNIZED -> Either.Left(RoomCreateException("请升级版本后重试"))
    }

}
