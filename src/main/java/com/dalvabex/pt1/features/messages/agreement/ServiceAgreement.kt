/*
 * Matches messages whose type is service and returns their plain content, or an empty string when
 * the content is null.
 */
package com.dalvabex.pt1.features.messages.agreement

import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage

/**
 * 客服协议解析
 */
class ServiceAgreement : SystemMessageAgreement<String>() {

    override fun isAgreement(baseSystemMessage: BaseSystemMessage): Boolean {
        return baseSystemMessage.type == AgreementType.SERVICE
    }

    override fun parseAgreement(baseSystemMessage: BaseSystemMessage): String {
        return baseSystemMessage.content ?: ""
    }

    /**
     * Reads always return false, whatever value the setter stores.
     */
    override var isCacheDisk: Boolean
        get() = false
        set(value) {
            super.isCacheDisk = value
        }

}
