/*
 * Base contract for system message parsers: isAgreement tests a message, parseAgreement maps it,
 * and caching is on by default, with the raw JSON as the cached text.
 */
package com.dalvabex.pt1.features.messages.agreement

import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage

abstract class SystemMessageAgreement<out T> {
    open var isCacheDisk = true

    open fun getCacheContent(baseSystemMessage: BaseSystemMessage): String {
        return baseSystemMessage.jsonStr
    }

    abstract fun isAgreement(baseSystemMessage: BaseSystemMessage): Boolean
    abstract fun parseAgreement(baseSystemMessage: BaseSystemMessage): T

}
