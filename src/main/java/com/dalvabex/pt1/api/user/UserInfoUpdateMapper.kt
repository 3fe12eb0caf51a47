/*
 * Turns a user info update response into an Either: OK is Right(Unit), TOKEN_EXPIRE is
 * TokenInvalidError, and other statuses become a StatusFailure-built Left.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage.STATUS
import peldalin.UserMessage.UserInfoUpdateResp

internal object UserInfoUpdateMapper : Function1<UserInfoUpdateResp, Either<Failure, Unit>> {
    override fun invoke(resp: UserInfoUpdateResp): Either<Failure, Unit> {
        when (resp.status) {
            STATUS.OK -> return Either.Right(Unit)
            STATUS.TOKEN_EXPIRE -> return Either.Left(TokenInvalidError)
        }
        // This is the fallthrough for each status the when does not list.
        return Either.Left(StatusFailure.factory.fromStatus(resp.status))
    }
}
