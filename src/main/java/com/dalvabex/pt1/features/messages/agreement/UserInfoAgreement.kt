/*
 * Treats every system message whose type is "Identity" as user info and wraps its content. The
 * content itself is never checked for a match.
 */
package com.dalvabex.pt1.features.messages.agreement

import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage

class UserInfoAgreement : SystemMessageAgreement<UserInfo>() {
    override fun isAgreement(baseSystemMessage: BaseSystemMessage): Boolean {
        return baseSystemMessage.type == "Identity"
    }

    override fun parseAgreement(baseSystemMessage: BaseSystemMessage): UserInfo {

        // Null content becomes an empty string, so a UserInfo is always returned.
        return UserInfo(baseSystemMessage.content ?: "")
    }

    override var isCacheDisk = false

}
