/*
 * Gives every conversation row holder one bindView entry point, so the adapter can fill any row
 * type the same way.
 */
package com.dalvabex.pt1.features.messages.conversation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.features.messages.common.model.ConversationContent

abstract class BaseConversationHolder(view: View) : RecyclerView.ViewHolder(view) {
  abstract fun bindView(baseConversation: ConversationContent)
}
