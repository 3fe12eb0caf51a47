/*
 * Maps an SMS code check response to Right(Unit) on OK, to a failure reporting a wrong code on
 * CODE_INVALID, and to a failure naming the raw status otherwise.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.LoginDetailFailure
import peldalin.UserMessage.SmsCodeVerifyResp

internal object SmsCodeVerifyMapper : Function1<SmsCodeVerifyResp, Either<LoginDetailFailure, Unit>> {
   override fun invoke(resp: SmsCodeVerifyResp): Either<LoginDetailFailure, Unit> {
      when (resp.status) {
         SmsCodeVerifyResp.STATUS.OK -> return Either.Right(Unit)
         SmsCodeVerifyResp.STATUS.CODE_INVALID -> return Either.Left(LoginDetailFailure("验证码输入错误"))
      }
      // Reached for every status other than OK and CODE_INVALID, since the when has no else.
      return Either.Left(LoginDetailFailure("未知的响应状态: ${resp.status}"))
   }
}
