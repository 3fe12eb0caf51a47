/*
 * Recognizes system messages whose content starts with the unfollow prefix and pulls the user id
 * that follows it into an UnFollow.
 */
package com.dalvabex.pt1.features.messages.agreement

import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage

class UnFollowAgreement : SystemMessageAgreement<UnFollow>() {
    companion object {
        const val SCHEMA_UNFOLLOW = "un_follow_id://"

    }


    override fun isAgreement(baseSystemMessage: BaseSystemMessage): Boolean {
        val content = baseSystemMessage.content
        return !content.isNullOrBlank() && content.startsWith(
            SCHEMA_UNFOLLOW
        )
    }

    override fun parseAgreement(baseSystemMessage: BaseSystemMessage): UnFollow {
        return if (isAgreement(baseSystemMessage)) {
            val userId = baseSystemMessage.content!!.split(SCHEMA_UNFOLLOW)[1]
            UnFollow(userId)
        } else {
            // A message that doesn't match yields an UnFollow with an empty id, not null.
            UnFollow("")
        }
    }

    override var isCacheDisk = false
}
