/*
 * Base for NIM message attachments that also expose their payload as a string.
 */
package com.dalvabex.pt1.features.messages.common

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

abstract class DDAttachment : MsgAttachment {
    abstract val content: String

}
