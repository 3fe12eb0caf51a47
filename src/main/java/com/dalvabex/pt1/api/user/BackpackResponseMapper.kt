/*
 * Turns a backpack response into an Either. An OK status yields the converted BackpackContent on
 * the Right, and any other status becomes a Failure on the Left for the caller to branch on.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.BackpackContent
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage

internal object BackpackResponseMapper : (UserMessage.BagResp) -> Either<Failure, BackpackContent> {
    override fun invoke(resp: UserMessage.BagResp): Either<Failure, BackpackContent> =
        when (resp.status) {
            UserMessage.STATUS.OK -> Right(resp.toBackpackContent())
            // An expired token becomes TokenInvalidError rather than a generic status failure, so
            // callers can handle it on its own.
            UserMessage.STATUS.TOKEN_EXPIRE -> Left(TokenInvalidError)
            else -> Left(StatusFailure.factory.fromStatus(resp.status))
        }
}
