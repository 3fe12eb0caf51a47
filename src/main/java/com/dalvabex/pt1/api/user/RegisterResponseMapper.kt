/*
 * Maps a registration response to either the new Account or a LoginTextFailure holding a short
 * message. An OK status logs the response and builds the account. Four known error statuses map to
 * fixed messages, and any other status yields a message with the status appended.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.LoginTextFailure
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage

internal object RegisterResponseMapper :
    (UserMessage.UserRegisterResp) -> Either<LoginTextFailure, Account> {
    override fun invoke(resp: UserMessage.UserRegisterResp): Either<LoginTextFailure, Account> =
        when (resp.status) {
            // Only this branch produces a Right; every failure path below returns text for display
            // rather than a status object.
            UserMessage.UserRegisterResp.STATUS.OK -> {
                AppLog.logInfo("Log.TAG_LOGIN", "register resp: $resp")
                Right(resp.registerAccount())
            }

            UserMessage.UserRegisterResp.STATUS.NAME_OCUPIED -> Left(LoginTextFailure("昵称冲突"))
            UserMessage.UserRegisterResp.STATUS.PARAMETER_ERROR -> Left(LoginTextFailure("参数错误"))
            UserMessage.UserRegisterResp.STATUS.REPEAT_REGISTER -> Left(LoginTextFailure("您已经注册"))
            UserMessage.UserRegisterResp.STATUS.SMS_ERROR -> Left(LoginTextFailure("验证码错误"))
            else -> Left(LoginTextFailure("未知的响应状态: ${resp.status}"))
        }
}
