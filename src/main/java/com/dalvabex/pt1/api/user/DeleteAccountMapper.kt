/*
 * Maps an unregister response to a Boolean result. Only OK yields Right(true), an expired token
 * maps to TokenInvalidError, and other statuses go through the StatusFailure factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage

internal object DeleteAccountMapper: (UserMessage.UserUnRegisterResp) -> Either<Failure, Boolean> {
    override fun invoke(resp: UserMessage.UserUnRegisterResp): Either<Failure, Boolean> = when (resp.status) {
        UserMessage.STATUS.OK -> Either.Right(true)
        UserMessage.STATUS.TOKEN_EXPIRE -> Either.Left(TokenInvalidError)
        else -> Either.Left(StatusFailure.factory.fromStatus(resp.status))
    }
}
