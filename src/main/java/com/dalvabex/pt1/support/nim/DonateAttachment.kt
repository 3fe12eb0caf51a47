/*
 * Attachment that carries the sending chat room user and the list of donations.
 */
package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Donate

data class DonateAttachment(
    val from: ChatRoomUserInfo,
    val donates: List<Donate>
) : CustomAttachment()
