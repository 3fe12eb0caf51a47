/*
 * Holds the raw content of an identity system message.
 */
package com.dalvabex.pt1.features.messages.agreement

data class UserInfo(val content: String)
