/*
 * Maps a follow response. OK returns Right with the status comparison, which is true on that
 * branch. TOKEN_EXPIRE gives TokenInvalidError, and anything else becomes a StatusFailure from the
 * factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage

internal object FollowUserMapper: (UserMessage.FollowResp) -> Either<Failure, Boolean> {
    override fun invoke(resp: UserMessage.FollowResp): Either<Failure, Boolean> = when(resp.status) {
        UserMessage.STATUS.OK -> Either.Right(resp.status == UserMessage.STATUS.OK)
        UserMessage.STATUS.TOKEN_EXPIRE -> Either.Left(TokenInvalidError)
        else -> Either.Left(StatusFailure.factory.fromStatus(resp.status))
    }
}
