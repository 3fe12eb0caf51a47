/*
 * Maps a UserExtInfoUpdateResp to an Either: OK gives Right(Unit), TOKEN_EXPIRE gives
 * TokenInvalidError, and any other status becomes a Left built by StatusFailure.factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage.STATUS
import peldalin.UserMessage.UserExtInfoUpdateResp

internal object UserMediaUpdateMapper : Function1<UserExtInfoUpdateResp, Either<Failure, Unit>> {
   override fun invoke(resp: UserExtInfoUpdateResp): Either<Failure, Unit> {
      when (resp.status) {
         STATUS.OK -> return Either.Right(Unit)
         STATUS.TOKEN_EXPIRE -> return Either.Left(TokenInvalidError)
      }
      // Handles every status the when above leaves unmatched.
      return Either.Left(StatusFailure.factory.fromStatus(resp.status))
   }
}
