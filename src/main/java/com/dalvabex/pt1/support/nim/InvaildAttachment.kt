/*
 * Attachment that keeps the raw JSON string it was built from.
 */
package com.dalvabex.pt1.support.nim

data class InvaildAttachment(val originalJson: String) : CustomAttachment()
