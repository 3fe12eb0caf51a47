/*
 * Converts a real-name verification response into an Either with the same status rules as the
 * other user mappers: OK is Right(Unit), TOKEN_EXPIRE is TokenInvalidError, and anything else goes
 * through StatusFailure.factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage.RealNameVerifyResp
import peldalin.UserMessage.STATUS

internal object NameVerifyMapper :
    Function1<RealNameVerifyResp, Either<Failure, Unit>> {

    override fun invoke(resp: RealNameVerifyResp): Either<Failure, Unit> {
        // The when is an expression with an else branch, so every status maps to a result and
        // nothing falls through.
        return when (resp.status) {
            STATUS.OK -> Either.Right(Unit)
            STATUS.TOKEN_EXPIRE -> Either.Left(TokenInvalidError)
            else -> Either.Left(StatusFailure.factory.fromStatus(resp.status))
        }
    }
}
