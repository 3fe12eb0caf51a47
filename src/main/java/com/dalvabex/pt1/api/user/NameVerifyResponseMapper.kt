/*
 * Maps a real-name verification response to an Either of Failure or NameVerify. It holds an
 * Account so that an OK response can be converted with that account's user id. An expired token
 * becomes TokenInvalidError, and any other status becomes a StatusFailure from the factory.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.features.setting.verify.NameVerify
import com.dalvabex.pt1.features.setting.verify.toNameVerify
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage

internal class NameVerifyResponseMapper(private val account: Account) :
    (UserMessage.RealNameVerifyResp) -> Either<Failure, NameVerify> {
    override fun invoke(resp: UserMessage.RealNameVerifyResp): Either<Failure, NameVerify> =
        when (resp.status) {
            UserMessage.STATUS.OK -> {
                AppLog.logInfo("Log.TAG_LOGIN", "LoginResp: $resp")
                // Only the account's user id is passed to the conversion, not the whole account.
                Right(resp.toNameVerify(account.userId))
            }
            UserMessage.STATUS.TOKEN_EXPIRE -> Left(TokenInvalidError)
            else -> Left(StatusFailure.factory.fromStatus(resp.status))
        }

}
