/*
 * Chat attachment describing a user opening boxes, and which items they received.
 */
package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.domain.BoxIncoming
import com.dalvabex.pt1.domain.ChatRoomUserInfo

data class OpenBoxAttachment(val who: ChatRoomUserInfo,
                             val openBoxIncoming: List<BoxIncoming>)
    : CustomAttachment() {

    /**
     * Renders the nickname followed by one comma-separated line for each opened box, giving its
     * grade and title.
     */
    override fun toString(): String =
        who.nickName + openBoxIncoming.joinToString(separator = ",") {
            "打开1个${it.grade}箱子得到1个${it.title}"
        }
}
