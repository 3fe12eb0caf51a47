/*
 * Holds the view-type constants that the adapter shares with its holders, and the bind logic for a
 * dispatch-order row. setDispatchOrderContent fills the content text and picks one of two button
 * backgrounds by whether the message is over five minutes old. It sets a click only for unexpired
 * messages with a non-blank room id. Expiry is checked again at click time because the row may
 * stay on screen past the limit: an expired click rebinds the row and shows a toast, otherwise the
 * room id goes to the adapter's callback.
 */
@file:JvmName("SystemConversationAdapterKt")

package com.dalvabex.pt1.features.messages.system

import android.view.View
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.features.messages.agreement.DispatchOrderMsg
import java.util.Date

const val TEXT: Int = 1
const val ORDER: Int = 2
const val JOIN_ROOM: Int = 3

internal fun setDispatchOrderContent(
    itemView: View,
    systemGroupConversation: SystemGroupConversation,
    systemConversationAdapter: SystemConversationAdapter
) {
    val conversationMessage = systemGroupConversation.conversationMessage
    itemView.findViewById<TextView>(R.id.content).text = conversationMessage.content
    val isDispatchOrderExpire = conversationMessage.isExpireWhenIsDispatcherMsg()
    // The listener is cleared first because views are recycled, so an expired or room-less row
    // cannot keep a previous row's handler.
    itemView.findViewById<TextView>(R.id.getOrder).setOnClickListener(null)
    if (isDispatchOrderExpire) {
        itemView.findViewById<TextView>(R.id.getOrder).background = itemView.resources.getDrawable(R.drawable.bg_orange2_r20)
    } else {
        itemView.findViewById<TextView>(R.id.getOrder).background = itemView.resources.getDrawable(R.drawable.bg_orange_r20)
        val dispatchMsg =
            DispatchOrderMsg.parseFromJson(systemGroupConversation.conversationMessage.json, systemGroupConversation.conversationMessage.time)
        // A null or blank room id leaves the button with no click action.
        if (!dispatchMsg.roomId.isNullOrBlank()) {
            itemView.findViewById<TextView>(R.id.getOrder).setOnClickListener {
                if (systemGroupConversation.conversationMessage.isExpireWhenIsDispatcherMsg()) {
                    // Rebinding takes the expired branch, which switches the background and leaves
                    // the listener cleared.
                    systemConversationAdapter.notifyItemChanged(itemView.tag as Int)
                    itemView.context.shortToast("订单已过期")
                } else {
                    systemConversationAdapter.systemConversationCallBack.toGetInvitationOrder(dispatchMsg.roomId!!)
                }
            }
        }
    }
}

// A dispatched order expires five minutes after it was sent
private fun SystemMessage.isExpireWhenIsDispatcherMsg(): Boolean {
    // 5 * 60 * 1000 = 300000 ms, compared against epoch milliseconds. A message at time 1000000 is
    // expired at 1300001 but not at exactly 1300000.
    val timeDisparity = 5 * 60 * 1000
    return Date().time - time > timeDisparity
}
