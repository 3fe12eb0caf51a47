/*
 * Logs the status of a hobby update response, then maps OK to Right(Unit), TOKEN_EXPIRE to
 * TokenInvalidError, and any other status to a Left built by StatusFailure.factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage.STATUS
import peldalin.UserMessage.UserHobbyUpdateResp

internal object UserHobbyUpdateMapper : Function1<UserHobbyUpdateResp, Either<Failure, Unit>> {
   override fun invoke(resp: UserHobbyUpdateResp): Either<Failure, Unit> {
      // Logging happens before the status check, so every response is recorded, whether it
      // succeeded or failed.
      AppLog.logInfo("Log.TAG_PROFILE", "updateUserHobby resp=${resp.status}")
      when (resp.status) {
         STATUS.OK -> return Either.Right(Unit)
         STATUS.TOKEN_EXPIRE -> return Either.Left(TokenInvalidError)
      }
      // Every status other than OK and TOKEN_EXPIRE reaches this line.
      return Either.Left(StatusFailure.factory.fromStatus(resp.status))
   }
}
