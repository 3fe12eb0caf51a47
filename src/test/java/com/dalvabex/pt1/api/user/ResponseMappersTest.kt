/*
 * Sends protobuf answers through bytes and checks two mappers. For the inviter-code update, OK
 * gives Right and any other status gives a Failure carrying a user-facing message. For gift
 * counts, a list of numbers becomes count options.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.api.shop.DonateCountCandidatesMapper
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import peldalin.ShopMessage
import peldalin.UserMessage

/** The api mappers turn the server's answers, as they come off the wire, into results and failures. */
class ResponseMappersTest {

    private fun inviterAnswer(status: UserMessage.STATUS) = UserMessage.UpdateMyInviterResp.parseFrom(
        UserMessage.UpdateMyInviterResp.newBuilder().setStatus(status).build().toByteArray())

    /**
     * This casts the result to Left, so a status that maps to Right fails with a
     * ClassCastException rather than an assertion.
     */
    private fun failureOf(status: UserMessage.STATUS) =
        ((UpdateMyInviterMapper(inviterAnswer(status)) as Either.Left<Failure>).value).message

    @Test
    fun inviterCodeStatusesBecomeTheirMessages() {
        assertTrue(UpdateMyInviterMapper(inviterAnswer(UserMessage.STATUS.OK)) is Either.Right)
        assertEquals("邀请码错误", failureOf(UserMessage.STATUS.PARAMTER_ERROR))
        assertEquals("已经填写过邀请码", failureOf(UserMessage.STATUS.PREREQUISITE_FAILED))
        assertEquals("非新用户不可绑定", failureOf(UserMessage.STATUS.USER_INVALID))
        // TOKEN_EXPIRE gets the general message, while the three statuses above each have their
        // own.
        assertEquals("绑定失败", failureOf(UserMessage.STATUS.TOKEN_EXPIRE))
    }

    @Test
    fun giftCountCandidatesKeepTheServersOrder() {
        val answer = ShopMessage.BatchNumResp.parseFrom(
            ShopMessage.BatchNumResp.newBuilder().addAllBatchNums(listOf(1, 10, 520)).build().toByteArray())

        // The mapper is constructed first and then invoked on the answer.
        val options = DonateCountCandidatesMapper()(answer).value

        assertEquals(listOf(1, 10, 520), options.map { it.count })
        // Each option's des is its count as text, so 520 becomes "520".
        assertEquals("520", options[2].des)
    }
}
