package com.dalvabex.pt1.features.messages.system

import android.view.ViewGroup
import com.dalvabex.pt1.R

/**
 * A dispatched order invitation; its button joins the order's room until the order expires.
 */
class OrderTimeHolder(parent: ViewGroup, systemConversationAdapter: SystemConversationAdapter) :
    BaseSystemHolder(systemConversationAdapter, parent, R.layout.item_system_order) {

    override fun bindView(systemGroupConversation: SystemGroupConversation) {
        super.bindView(systemGroupConversation)
        setDispatchOrderContent(itemView, systemGroupConversation, systemConversationAdapter)
    }
}
