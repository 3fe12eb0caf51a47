/*
 * Maps a carrier phone-auth response to a login result. OK builds an AuthResponse from phone,
 * smsCode and registered. Banned users and phone-query failures become distinct LoginFailure
 * values.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.AuthResponse
import com.dalvabex.pt1.features.login.InfoFetchError
import com.dalvabex.pt1.features.login.LoginFailure
import com.dalvabex.pt1.features.login.PhoneNumberError
import com.dalvabex.pt1.features.login.UserBannedFailure
import peldalin.UserMessage

internal object AuthIspMapper: (UserMessage.IspPhoneAuthResp) -> Either<LoginFailure, AuthResponse> {
override fun invoke(resp: UserMessage.IspPhoneAuthResp): Either<LoginFailure, AuthResponse> {
    when(resp.status) {
        UserMessage.IspPhoneAuthResp.Status.OK -> {
            return Either.Right(AuthResponse(resp.phone, resp.smsCode, resp.registered))
        }

        UserMessage.IspPhoneAuthResp.Status.USER_BANNED -> {
            return Either.Left(UserBannedFailure(resp.description))
        }

        UserMessage.IspPhoneAuthResp.Status.QUERY_PHONE_FAILURE -> {
            return Either.Left(PhoneNumberError)
        }
    }
    // Any status not matched above, including unrecognized enum values, ends here as
    // InfoFetchError, so the caller gets a Left rather than an exception.
    return Either.Left(InfoFetchError)
}
}
