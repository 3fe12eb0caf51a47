/*
 * Logs the status of an interests update response and then maps it: OK to Right(Unit),
 * TOKEN_EXPIRE to TokenInvalidError, and anything else to a Left from StatusFailure.factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage.STATUS
import peldalin.UserMessage.UserInterestsUpdateResp

internal object UserInterestUpdateMapper : Function1<UserInterestsUpdateResp, Either<Failure, Unit>> {
    override fun invoke(resp: UserInterestsUpdateResp): Either<Failure, Unit> {
        // The log comes first, so failed responses are recorded before any early return.
        AppLog.logInfo("Log.TAG_PROFILE", "updateUserInterest resp=${resp.status}")
        when (resp.status) {
            STATUS.OK -> return Either.Right(Unit)
            STATUS.TOKEN_EXPIRE -> return Either.Left(TokenInvalidError)
        }
        // Reached only when the status is neither OK nor TOKEN_EXPIRE.
        return Either.Left(StatusFailure.factory.fromStatus(resp.status))
    }
}
