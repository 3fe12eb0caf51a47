/*
 * Converts gift data to and from the JSON attachment payload, with every field nested under a
 * "data" object. packData writes with net.minidev's JSONObject, while isGiftAttach and parse read
 * with fastjson, so both sides rely on the same key constants. Read failures never escape:
 * isGiftAttach returns false and parse logs the exception and returns null.
 */
package com.dalvabex.pt1.features.messages.p2p.action.gift

import com.alibaba.fastjson.JSON
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.dalvabex.pt1.util.AppLog
import net.minidev.json.JSONObject

object GiftAttachParser {

    // 数据段
    private val KEY_DATA = "data"
    private val KEY_USER_URL = "url"
    private val KEY_USER_TITLE = "title"
    private val KEY_USER_SENDERID = "senderId"
    private val KEY_USER_RECIVERID = "receiveId"
    private val KEY_USER_COUNT = "count"
    private val KEY_USER_ISNOBLE = "isNoble"

    /**
     * True only when the text parses as JSON and has a "data" object; malformed text or a missing
     * "data" key yields false.
     */
    fun isGiftAttach(json: String): Boolean {
        return try {
            val data = JSON.parseObject(json).getJSONObject(KEY_DATA)
            null != data
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Produces {"data":{...}} with all six fields; for example a count of 2 is written as
     * "count":2 next to "isNoble":0 or 1.
     */
    fun packData(data: GiftMessage): String {
        val jsonRoot = JSONObject()
        val jsonUser = JSONObject()
        jsonUser[KEY_USER_URL] = data.giftUrl
        jsonUser[KEY_USER_TITLE] = data.giftTitle
        jsonUser[KEY_USER_SENDERID] = data.senderId
        jsonUser[KEY_USER_COUNT] = data.giftCount
        jsonUser[KEY_USER_RECIVERID] = data.receiveId
        jsonUser[KEY_USER_ISNOBLE] = data.isNoble
        jsonRoot[KEY_DATA] = jsonUser
        return jsonRoot.toJSONString()
    }

    /**
     * A payload lacking "data" or any expected field throws while reading or building GiftMessage,
     * which is caught, so the result is null rather than a partial attachment.
     */
    fun parse(json: String): MsgAttachment? {
        var giftAttachment: GiftAttachment? = null
        try {
            val imageAttachmentJson = JSON.parseObject(json)
            val data = imageAttachmentJson.getJSONObject(KEY_DATA)
            // 数据
            val giftUrl = data.getString(KEY_USER_URL)
            val giftTitle = data.getString(KEY_USER_TITLE)
            val senderId = data.getString(KEY_USER_SENDERID)
            val receiveId = data.getString(KEY_USER_RECIVERID)
            val giftCount = data.getInteger(KEY_USER_COUNT)
            val isNoble = data.getInteger(KEY_USER_ISNOBLE)
            giftAttachment = GiftAttachment(GiftMessage(giftUrl, giftTitle, giftCount, isNoble,senderId, receiveId))
        } catch (e: Exception) {
            AppLog.logInfo("GiftAttachParser","e===============$e")
        }
        AppLog.logInfo("GiftAttachParser","giftAttachment===============$giftAttachment")
        return giftAttachment
    }
}
