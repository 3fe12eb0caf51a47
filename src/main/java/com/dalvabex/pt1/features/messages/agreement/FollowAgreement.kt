package com.dalvabex.pt1.features.messages.agreement

import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage

/**
 * 关注协议解析
 */
class FollowAgreement : SystemMessageAgreement<Follow>() {
    companion object {
        const val SCHEMA_FOLLOW = "follow_id://"
    }

    override fun isAgreement(baseSystemMessage: BaseSystemMessage): Boolean {
        return if (baseSystemMessage.content.isNullOrBlank()) {
            false
        } else {
            baseSystemMessage.content!!.startsWith(SCHEMA_FOLLOW)
        }
    }

    override fun parseAgreement(baseSystemMessage: BaseSystemMessage): Follow {
        return if (isAgreement(baseSystemMessage)) {
            Follow(
                baseSystemMessage.content
                    ?.split(SCHEMA_FOLLOW)?.get(1)!!
            )
        } else {
            Follow("")
        }
    }

    /**
     * Reads always return false, whatever value the setter stores in the base property.
     */
    override var isCacheDisk: Boolean
        get() = false
        set(value) {
            super.isCacheDisk = value
        }
}
