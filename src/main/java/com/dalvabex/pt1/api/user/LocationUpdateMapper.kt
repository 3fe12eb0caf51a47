/*
 * Maps a location update response to an Either by its status: OK yields Right(true), TOKEN_EXPIRE
 * yields TokenInvalidError, and any other status becomes a Left from StatusFailure.factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage.LocationUpdateResp
import peldalin.UserMessage.STATUS

internal object LocationUpdateMapper : Function1<LocationUpdateResp, Either<Failure, Boolean>> {
    override fun invoke(resp: LocationUpdateResp): Either<Failure, Boolean> {
        when (resp.status) {
            // Every success path returns true, so a Right(false) is never produced here.
            STATUS.OK -> return Either.Right(true)
            STATUS.TOKEN_EXPIRE -> return Either.Left(TokenInvalidError)
        }
        return Either.Left(StatusFailure.factory.fromStatus(resp.status))
    }
}
