/*
 * Tells DiffUtil how to match an old and a new conversation list so the adapter updates only the
 * rows that changed.
 */
package com.dalvabex.pt1.features.messages.conversation

import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.features.messages.common.model.ConversationContent

/**
 * The constructor takes the new list first and the old list second, so callers must pass them in
 * that order.
 */
class ConversationDiffCallback(
    private val newConversations: List<ConversationContent>,
    private val oldConversations: List<ConversationContent>
) : DiffUtil.Callback() {

  override fun getOldListSize() = oldConversations.size

  override fun getNewListSize() = newConversations.size

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return newConversations[newItemPosition].conversationInfo == oldConversations[oldItemPosition].conversationInfo
  }

  /**
   * Rows count as the same item when contactId matches. areContentsTheSame then compares the whole
   * conversationInfo with equals, so any change there rebinds the row.
   */
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return newConversations[newItemPosition].conversationInfo.contactId ==
        oldConversations[oldItemPosition].conversationInfo.contactId
  }
}
