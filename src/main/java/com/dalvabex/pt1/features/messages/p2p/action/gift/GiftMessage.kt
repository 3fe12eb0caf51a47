/*
 * Holds one gift's display and routing fields, Serializable so it can travel inside
 * GiftAttachment; getDes gives the bracketed title.
 */
package com.dalvabex.pt1.features.messages.p2p.action.gift

import java.io.Serializable

class GiftMessage(
    val giftUrl: String,//  礼物url
    val giftTitle: String,//  礼物title
    val giftCount: Int,//  礼物数量
    val isNoble: Int,//是否是贵族有效期的礼物，0=不是，1=是
    val senderId: String,//  发送者id
    val receiveId: String//  接受者id
) : Serializable {
    fun getDes(): String {
        return "[$giftTitle]"
    }
}
