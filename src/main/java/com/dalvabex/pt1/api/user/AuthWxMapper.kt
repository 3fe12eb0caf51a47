/*
 * Maps a WeChat auth response to a login result in the same shape as the phone-auth mapper. OK
 * yields an AuthResponse, a ban carries the server's description, and an invalid access token
 * becomes WeChatInfoError.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.AuthResponse
import com.dalvabex.pt1.features.login.InfoFetchError
import com.dalvabex.pt1.features.login.LoginFailure
import com.dalvabex.pt1.features.login.UserBannedFailure
import com.dalvabex.pt1.features.login.WeChatInfoError
import peldalin.UserMessage

internal object AuthWxMapper: (UserMessage.WxUserAuthResp) -> Either<LoginFailure, AuthResponse> {
    override fun invoke(resp: UserMessage.WxUserAuthResp): Either<LoginFailure, AuthResponse> {
        when (resp.status) {
            UserMessage.WxUserAuthResp.Status.OK -> {
                return Either.Right(AuthResponse(resp.phone, resp.smsCode, resp.registered))
            }
            UserMessage.WxUserAuthResp.Status.USER_BANNED -> {
                return Either.Left(UserBannedFailure(resp.description))
            }
            UserMessage.WxUserAuthResp.Status.ACCESS_TOKEN_INVALID -> {
                return Either.Left(WeChatInfoError)
            }
        }
        // Every remaining status, such as an unrecognized value, is reported as InfoFetchError, so
        // every input produces an Either and none throws here.
        return Either.Left(InfoFetchError)
    }
}
