/*
 * Recognises order-dispatch system messages by their type and turns the JSON payload into a
 * DispatchOrderMsg, with all field extraction done in DispatchOrderMsg.parseFromJson.
 */
package com.dalvabex.pt1.features.messages.agreement

import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage

/**
 * 下单系统消息协议
 */
class DispatchOrderAgreement : SystemMessageAgreement<DispatchOrderMsg>() {
    override fun isAgreement(baseSystemMessage: BaseSystemMessage): Boolean {
        return baseSystemMessage.type == AgreementType.ORDER_DISPATCH
    }

    override fun parseAgreement(baseSystemMessage: BaseSystemMessage): DispatchOrderMsg {
        return DispatchOrderMsg.parseFromJson(baseSystemMessage.jsonStr, baseSystemMessage.time)

    }

    /**
     * The cached text is the payload's content field, not the message's own content; for example,
     * a jsonStr of {"content":"New order"} caches New order.
     */
    override fun getCacheContent(baseSystemMessage: BaseSystemMessage): String {
        return DispatchOrderMsg.parseFromJson(baseSystemMessage.jsonStr, baseSystemMessage.time).showContent
    }
}
