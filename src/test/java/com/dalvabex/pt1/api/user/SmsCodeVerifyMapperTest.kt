/*
 * Sets the status of an SMS-code answer as a raw number, sends it through bytes, and checks that
 * only status 0 is accepted while other statuses become failures with messages.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.LoginDetailFailure
import org.junit.Assert.assertEquals
import org.junit.Test
import peldalin.UserMessage.SmsCodeVerifyResp

class SmsCodeVerifyMapperTest {

    private fun answer(status: Int) = SmsCodeVerifyMapper(SmsCodeVerifyResp.parseFrom(
        SmsCodeVerifyResp.newBuilder().setStatusValue(status).build().toByteArray()))

    private fun message(status: Int) = ((answer(status) as Either.Left<LoginDetailFailure>).value).message

    @Test
    fun aCodeIsAcceptedOnlyOnOk() {
        assertEquals(Either.Right(Unit), answer(0))
        assertEquals("验证码输入错误", message(1))
        // Status 7 is no known enum value, so after parsing it reads as UNRECOGNIZED, and the
        // message names it.
        assertEquals("未知的响应状态: UNRECOGNIZED", message(7))
    }
}
