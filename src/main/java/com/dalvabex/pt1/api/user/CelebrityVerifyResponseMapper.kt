/*
 * Maps a celebrity-verification response to an Either of Failure or CelebrityInfo, checking the
 * status first and converting the payload only when it is OK. Unlike the object mappers beside it,
 * it is a class because the conversion needs the Account given at construction.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.features.setting.celebrity.CelebrityInfo
import com.dalvabex.pt1.features.setting.celebrity.toCelebrityInfo
import peldalin.UserMessage

/**
 * The account is held for the lifetime of the mapper and passed into each OK conversion.
 */
internal class CelebrityVerifyResponseMapper(private val account: Account) :
    (UserMessage.CelebrityVerifyResp) -> Either<Failure, CelebrityInfo> {
    override fun invoke(resp: UserMessage.CelebrityVerifyResp): Either<Failure, CelebrityInfo> =
        when (resp.status) {
            UserMessage.STATUS.OK -> Right(resp.toCelebrityInfo(account))
            UserMessage.STATUS.TOKEN_EXPIRE -> Left(TokenInvalidError)
            else -> Left(StatusFailure.factory.fromStatus(resp.status))
        }
}
