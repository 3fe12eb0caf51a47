/*
 * Checks gift attachments. A gift turned to JSON is recognised as a gift and parses back field by
 * field. Other JSON, or text that is not JSON, is not taken for a gift.
 */
package com.dalvabex.pt1.features.messages.p2p.action.gift

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GiftAttachParserTest {

    @Test
    fun aSentGiftIsReadBackWhole() {
        val sent = GiftAttachment(GiftMessage("http://127.0.0.1/rose.png", "玫瑰", 3, 1, "u1", "u2"))
        val json = sent.toJson(true)

        assertTrue(GiftAttachParser.isGiftAttach(json))
        val back = (GiftAttachParser.parse(json) as GiftAttachment).giftMessage
        assertEquals(listOf("http://127.0.0.1/rose.png", "玫瑰", 3, 1, "u1", "u2"),
            listOf(back.giftUrl, back.giftTitle, back.giftCount, back.isNoble, back.senderId, back.receiveId))
        // A gift's content is its title in square brackets.
        assertEquals("[玫瑰]", GiftAttachment(back).content)
    }

    @Test
    fun otherOrBrokenJsonIsNoGift() {
        // JSON of another type, and text that is not JSON, both read as no gift.
        assertFalse(GiftAttachParser.isGiftAttach("{\"type\":1}"))
        assertFalse(GiftAttachParser.isGiftAttach("not json"))
        // Text that is not JSON parses to null rather than throwing an exception.
        assertNull(GiftAttachParser.parse("not json"))
        // Data holding only a title and the noble flag does not make a gift.
        assertNull(GiftAttachParser.parse("{\"data\":{\"title\":\"玫瑰\",\"isNoble\":0}}"))
    }
}
