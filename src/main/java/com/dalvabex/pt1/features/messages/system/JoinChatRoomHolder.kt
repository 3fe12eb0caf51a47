/*
 * Binds a topic-notice row. The base class shows or hides the group time, then the message text is
 * set and the message is parsed so that a tap on the row can open the room it names.
 */
package com.dalvabex.pt1.features.messages.system

import android.view.ViewGroup
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.features.messages.agreement.SystemAgreement
import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage

/**
 * A topic notice: shows its text, and a tap joins the room named in the message.
 */
class JoinChatRoomHolder(
    parent: ViewGroup,
    systemConversationAdapter: SystemConversationAdapter,
    private val navigator: Navigator
) : BaseSystemHolder(systemConversationAdapter, parent, R.layout.item_system_join_room) {

    override fun bindView(systemGroupConversation: SystemGroupConversation) {
        super.bindView(systemGroupConversation)
        val message = systemGroupConversation.conversationMessage
        itemView.findViewById<TextView>(R.id.content).text = message.content
        // The parse runs on every bind and rebuilds a BaseSystemMessage from the conversation
        // message, with the uid turned into a string.
        val agreementMsg = SystemAgreement().parseAgreement(
            BaseSystemMessage(message.type, message.json, message.uid.toString(), message.time)
        )
        itemView.setOnClickListener {
            // A blank roomId leaves the tap doing nothing.
            if (agreementMsg.roomId.isNotBlank()) {
                navigator.joinChatRoom(itemView.context, agreementMsg.roomId)
            }
        }
    }
}
