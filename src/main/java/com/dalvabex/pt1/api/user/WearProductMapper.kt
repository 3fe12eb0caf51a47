/*
 * Maps a wear-product response to Right(Unit) on OK, and otherwise to a StatusFailure from the
 * factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import peldalin.UserMessage.STATUS
import peldalin.UserMessage.WearProductResp

internal object WearProductMapper : Function1<WearProductResp, Either<StatusFailure, Unit>> {
    override fun invoke(resp: WearProductResp): Either<StatusFailure, Unit> {
        when (resp.status) {
            STATUS.OK -> return Either.Right(Unit)
        }
        // TOKEN_EXPIRE has no case of its own here, so it also becomes a StatusFailure instead of
        // TokenInvalidError.
        return Either.Left(StatusFailure.factory.fromStatus(resp.status))
    }
}
