/*
 * Maps a login response code to either the logged-in Account or a LoginNoticeFailure carrying a
 * user-facing message. The OK case logs the whole response before building the account, each known
 * error code has a fixed message, and unknown codes are logged and reported with the code
 * appended.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.LoginNoticeFailure
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage

internal object LoginResponseMapper : (UserMessage.LoginResp) -> Either<LoginNoticeFailure, Account> {
    override fun invoke(resp: UserMessage.LoginResp): Either<LoginNoticeFailure, Account> =
        when (resp.code) {
            UserMessage.LoginResp.STATUS.OK -> {
                AppLog.logInfo("Log.TAG_LOGIN", "LoginResp: $resp")
                Right(resp.loginAccount())
            }
            UserMessage.LoginResp.STATUS.SMS_TIMEOUT -> Left(LoginNoticeFailure("服务器或网络超时，请重试"))
            UserMessage.LoginResp.STATUS.SMS_ERROR -> Left(LoginNoticeFailure("验证码错误，请重试"))
            UserMessage.LoginResp.STATUS.USER_INVALID -> Left(LoginNoticeFailure("用户无效，请检查是否输入了正确的手机号"))
            UserMessage.LoginResp.STATUS.BIND_OPENID_FAILED -> Left(LoginNoticeFailure("该微信号已被他人占用"))

            else -> {
                AppLog.logInfo("Log.TAG_LOGIN", "call to RedQueen.loginIM error, status code: ${resp.code}")
                // The raw code is kept in both the log and the message, so an unrecognised status
                // can still be identified.
                Left(LoginNoticeFailure("登录异常，请联系客服。code: ${resp.code}"))
            }
        }
}
