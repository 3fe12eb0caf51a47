/*
 * Translates an SMS code response into a SmsCodeResponse built by toLoginSms, or into a
 * LoginDetailFailure holding a fixed user-facing Chinese message for that status. Only the OK
 * response is logged.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.LoginDetailFailure
import com.dalvabex.pt1.features.login.SmsCodeResponse
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage.SmsCodeResp

internal object SmsCodeMapper : Function1<SmsCodeResp, Either<LoginDetailFailure, SmsCodeResponse>> {
   override fun invoke(resp: SmsCodeResp): Either<LoginDetailFailure, SmsCodeResponse> {
      when (resp.status) {
         SmsCodeResp.STATUS.OK -> {
            AppLog.logInfo("Log.TAG_LOGIN", "smsCode resp: $resp")
            return Either.Right(resp.toLoginSms())
         }
         // The message says the phone number is invalid.
         SmsCodeResp.STATUS.PHONE_INVALID -> return Either.Left(LoginDetailFailure("无效手机号"))
         // The banned case also passes resp.description, so the server's text travels with the
         // fixed message.
         SmsCodeResp.STATUS.USER_BANNED -> return Either.Left(LoginDetailFailure("账号被封禁",resp.description))
         // The message says the request went over its limit.
         SmsCodeResp.STATUS.OVER_LIMIT -> return Either.Left(LoginDetailFailure("请求超过限制"))
      }
      // Any status not matched above ends here, and the message includes the raw status.
      return Either.Left(LoginDetailFailure("未知的响应状态: ${resp.status}"))
   }
}
