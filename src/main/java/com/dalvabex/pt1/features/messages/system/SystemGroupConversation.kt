/*
 * Wraps one SystemMessage for the list, carries the group-start flag set by sortMessages, and
 * classifies rows by type string for the adapter.
 */
package com.dalvabex.pt1.features.messages.system

import com.dalvabex.pt1.db.message.SystemMessage

data class SystemGroupConversation(private val version: Long = 0L, val conversationMessage: SystemMessage, var isGroupStartPoint: Boolean = false) {

    fun getMsgType(): String = conversationMessage.type

    fun isDispatchOrderMsg(): Boolean = getMsgType() == "order_dispatch"

    fun isTextMsg(): Boolean = getMsgType() != "order_dispatch"

    fun isTopicNotify(): Boolean = getMsgType() == "topic_notify"

}
