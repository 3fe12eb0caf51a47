/*
 * Checks the system-message protocols. Each protocol decides whether a BaseSystemMessage of a
 * given type belongs to it, and parses the message's JSON into a typed value. The cases are follow
 * messages, general system messages with an optional room context, and dispatch orders read from
 * raw JSON.
 */
package com.dalvabex.pt1.features.messages.agreement

import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The system-message protocols read the server's JSON (org.json, hence Robolectric). */
@RunWith(RobolectricTestRunner::class)
class AgreementsTest {

    @Test
    fun followMessagesCarryTheFollowersId() {
        val agreement = FollowAgreement()
        val follow = BaseSystemMessage(AgreementType.FOLLOWED, "{\"content\":\"follow_id://100001\"}")
        assertTrue(agreement.isAgreement(follow))
        assertEquals(Follow("100001"), agreement.parseAgreement(follow))
        val other = BaseSystemMessage(AgreementType.SERVICE, "{\"content\":\"欢迎\"}")
        assertFalse(agreement.isAgreement(other))
        // parseAgreement does not check the type, so a message that is not a follow still parses,
        // to an empty id.
        assertEquals(Follow(""), agreement.parseAgreement(other))
        // The right type is not enough on its own: without content, the message is not a follow.
        assertFalse(agreement.isAgreement(BaseSystemMessage(AgreementType.FOLLOWED, "{}")))
    }

    @Test
    fun systemMessagesTakeTheRoomFromTheirContext() {
        val agreement = SystemAgreement()
        // room_id is a number in the JSON but comes back as the text 8801.
        val json = "{\"content\":\"来房间玩\",\"context\":{\"room_id\":8801,\"title\":\"夜聊\",\"avatar\":\"a.png\"}}"
        val msg = agreement.parseAgreement(BaseSystemMessage(AgreementType.SERVICE, json, "m1", 42L))
        // The id and time given to the message, m1 and 42, are carried into the result.
        assertEquals(SystemAgreementMsg(AgreementType.SERVICE, "m1", 42L, "来房间玩", "8801", "夜聊", "a.png"), msg)

        val plain = agreement.parseAgreement(BaseSystemMessage(AgreementType.TOPIC_NOTIFY, "{\"content\":\"hi\"}"))
        // Without a context, the room id and room name are empty strings rather than null.
        assertEquals(listOf("hi", "", ""), listOf(plain.showContent, plain.roomId, plain.roomName))

        // USERINFO counts as a system message. FOLLOWED, ORDER_DISPATCH and an empty type do not.
        assertTrue(agreement.isAgreement(BaseSystemMessage(AgreementType.USERINFO)))
        assertFalse(agreement.isAgreement(BaseSystemMessage(AgreementType.FOLLOWED)))
        assertFalse(agreement.isAgreement(BaseSystemMessage(AgreementType.ORDER_DISPATCH)))
        assertFalse(agreement.isAgreement(BaseSystemMessage("")))
    }

    @Test
    fun dispatchOrdersReadTheirNestedFields() {
        val json = "{\"type\":\"order_dispatch\",\"id\":\"o7\",\"content\":\"派单\",\"context\":{\"title\":\"陪玩\",\"room_id\":\"r9\"}}"
        // The time is not in the JSON; it comes from the second argument, 5.
        assertEquals(DispatchOrderMsg("order_dispatch", "陪玩", "r9", "o7", 5L, "派单"), DispatchOrderMsg.parseFromJson(json, 5L))
        // Empty JSON gives the default for every field except the time.
        assertEquals(DispatchOrderMsg(time = 6L), DispatchOrderMsg.parseFromJson("{}", 6L))
    }
}
