/*
 * Serializes each attachment subclass to JSON with fastjson from its own properties, whatever the
 * send flag.
 */
package com.dalvabex.pt1.support.nim

import com.alibaba.fastjson.JSON
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

sealed class CustomAttachment : MsgAttachment {
    override fun toJson(send: Boolean): String {
        val jsonStr = JSON.toJSONString(this)
        return jsonStr
    }
}
