/*
 * Turns a celebrity verification response into an Either using only its status: OK gives
 * Right(Unit), TOKEN_EXPIRE gives the shared TokenInvalidError, and every other status becomes a
 * Left built by StatusFailure.factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage.CelebrityVerifyResp
import peldalin.UserMessage.STATUS

internal object CelebrityVerifyMapper : Function1<CelebrityVerifyResp, Either<Failure, Unit>> {
    override fun invoke(resp: CelebrityVerifyResp): Either<Failure, Unit> {
        when (resp.status) {
            STATUS.OK -> return Either.Right(Unit)
            STATUS.TOKEN_EXPIRE -> return Either.Left(TokenInvalidError)
        }
        // The when above has no else branch, so each status other than OK and TOKEN_EXPIRE falls
        // through to here.
        return Either.Left(StatusFailure.factory.fromStatus(resp.status))
    }
}
