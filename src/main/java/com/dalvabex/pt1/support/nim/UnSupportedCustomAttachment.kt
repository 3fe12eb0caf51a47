/*
 * Fallback attachment that keeps the raw JSON of an unrecognized custom type.
 */
package com.dalvabex.pt1.support.nim

data class UnSupportedCustomAttachment(val originalJson: String) : CustomAttachment() {
    override fun toString(): String {
        return "UnSupportedCustomAttachment(originalJson=$originalJson)"
    }
}
