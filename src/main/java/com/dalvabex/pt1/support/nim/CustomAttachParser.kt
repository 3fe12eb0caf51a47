package com.dalvabex.pt1.support.nim

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.features.messages.p2p.action.gift.GiftAttachParser
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

/**
 * The one custom-attachment parser registered with NIM: the one-to-one gift JSON becomes a
 * GiftAttachment; a room's {type, from, data} wrapper (as NIMBroadcastContent) whose data is the JSON of a
 * DonateAttachment (type 1) or of an OpenBoxAttachment (type 2) becomes that attachment; JSON that is no
 * object is kept as InvaildAttachment, any other as UnSupportedCustomAttachment.
 */
class CustomAttachParser(private val context: Context, private val apiPolicy: MetaData) : MsgAttachmentParser {

    override fun parse(attach: String): MsgAttachment {
        try {
            JSON.parseObject(attach) ?: return InvaildAttachment(attach)
        } catch (e: Exception) {
            return InvaildAttachment(attach)
        }
        if (GiftAttachParser.isGiftAttach(attach)) {
            GiftAttachParser.parse(attach)?.let { return it }
        }
        val wrapper = runCatching { JSON.parseObject(attach, AttachmentWrapper::class.java) }.getOrNull()
        when (wrapper?.type) {
            1 -> runCatching { Gson().fromJson(wrapper.data, DonateAttachment::class.java) }.getOrNull()?.let { return it }
            2 -> runCatching { Gson().fromJson(wrapper.data, OpenBoxAttachment::class.java) }.getOrNull()?.let { return it }
        }
        return UnSupportedCustomAttachment(attach)
    }
}
