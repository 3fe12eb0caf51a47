package com.dalvabex.pt1.features.messages.p2p.action.gift

import com.dalvabex.pt1.features.messages.common.DDAttachment
import java.io.Serializable

/**
 * 格式
 * {"data":{
 *   "url":"...",
 *   "title":"...",
 *   "senderId":"...",   //发送者id
 *   "receiveId":"...",  //接收者id
 *   "count":1,          //数量
 *   "isNoble":1         //是否是贵族有效期的礼物  0不是，1是
 * }}
 */
class GiftAttachment (val giftMessage:GiftMessage): DDAttachment(), Serializable {
    /**
     * Content is the bracketed title, e.g. title Rose gives "[Rose]".
     */
    override val content get() = giftMessage.getDes()

    /**
     * The send flag is ignored, so the same JSON is produced either way.
     */
    override fun toJson(send: Boolean): String {
        return GiftAttachParser.packData(giftMessage)
    }
}
