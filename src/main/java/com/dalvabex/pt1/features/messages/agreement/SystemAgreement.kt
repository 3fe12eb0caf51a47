/*
 * Catch-all parser that maps every typed message except follow and order-dispatch ones into a
 * SystemAgreementMsg, taking room details from the payload's context object.
 */
package com.dalvabex.pt1.features.messages.agreement

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage

class SystemAgreement : SystemMessageAgreement<SystemAgreementMsg>() {

    /**
     * A message of type service passes this test as well as the test in ServiceAgreement.
     */
    override fun isAgreement(baseSystemMessage: BaseSystemMessage): Boolean {
        return baseSystemMessage.type != AgreementType.FOLLOWED && baseSystemMessage.type != AgreementType.ORDER_DISPATCH && baseSystemMessage.type != ""
    }

    override fun getCacheContent(baseSystemMessage: BaseSystemMessage): String {
        return baseSystemMessage.content ?: ""
    }

    override fun parseAgreement(baseSystemMessage: BaseSystemMessage): SystemAgreementMsg {
        val agreementMsg =
            SystemAgreementMsg(
                type = baseSystemMessage.type,
                id = baseSystemMessage.id,
                time = baseSystemMessage.time
            )
        // Shows the message's own content rather than the JSON payload, or an empty string when
        // that content is null.
        agreementMsg.showContent = getCacheContent(baseSystemMessage)
        val json = JSON.parse(baseSystemMessage.jsonStr)
        // If the payload is not an object, for example an array, the room fields stay empty.
        if (json != null && json is JSONObject) {
            val context = json["context"]
            if (context != null && context is JSONObject) {
                // Values are converted with toString, so a numeric room_id of 12 becomes "12";
                // missing keys give empty strings.
                agreementMsg.roomId = context["room_id"]?.toString() ?: ""
                agreementMsg.roomName = context["title"]?.toString() ?: ""
                agreementMsg.roomIconUrl = context["avatar"]?.toString() ?: ""
            }
        }
        return agreementMsg
    }
}
