/*
 * Binds a plain-text system message row from item_system_text: BaseSystemHolder binds the shared
 * parts first, then the content view receives the message text.
 */
package com.dalvabex.pt1.features.messages.system

import android.view.ViewGroup
import android.widget.TextView
import com.dalvabex.pt1.R

class TextTimeHolder(parent: ViewGroup, systemConversationAdapter: SystemConversationAdapter) :
    BaseSystemHolder(systemConversationAdapter, parent, R.layout.item_system_text) {

    override fun bindView(systemGroupConversation: SystemGroupConversation) {
        super.bindView(systemGroupConversation)
        itemView.findViewById<TextView>(R.id.content).text = systemGroupConversation.conversationMessage.content
    }
}
