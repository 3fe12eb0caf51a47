/*
 * Orders conversations for display with the most recent lastDate first. compare delegates to
 * sortByDate, and sortByType ranks conversations by type before falling back to that same date
 * order.
 */
package com.dalvabex.pt1.features.messages.conversation

import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import com.dalvabex.pt1.features.messages.common.model.ConversationType

class ConversationComparator : java.util.Comparator<ConversationContent> {

  /**
   * Returns -1 when the first conversation has the larger lastDate, so newer items sort earlier,
   * and 0 on equal dates. Example: lastDate 200 against 100 gives -1, placing the 200 conversation
   * ahead.
   */
  private fun sortByDate(conversation1: ConversationContent, conversation2: ConversationContent): Int {
    return when {
      conversation1.conversationInfo.lastDate > conversation2.conversationInfo.lastDate -> -1
      conversation1.conversationInfo.lastDate < conversation2.conversationInfo.lastDate -> 1
      else -> 0
    }
  }

  /**
   * Checks types in a fixed order: FANS before everything else, then STRANGER, then SYSTEM, then
   * the rest. Two conversations of the same rank fall through to sortByDate. Example: STRANGER
   * against SYSTEM passes both FANS checks and returns -1 at the STRANGER check.
   */
  private fun sortByType(conversation1: ConversationContent, conversation2: ConversationContent): Int {
    when {
      conversation1.conversationInfo.type == ConversationType.FANS &&
          conversation2.conversationInfo.type != ConversationType.FANS -> return -1
      conversation1.conversationInfo.type != ConversationType.FANS &&
          conversation2.conversationInfo.type == ConversationType.FANS -> return 1
      conversation1.conversationInfo.type == ConversationType.STRANGER &&
          conversation2.conversationInfo.type != ConversationType.STRANGER -> return -1
      conversation1.conversationInfo.type != ConversationType.STRANGER &&
          conversation2.conversationInfo.type == ConversationType.STRANGER -> return 1
      conversation1.conversationInfo.type == ConversationType.SYSTEM &&
          conversation2.conversationInfo.type != ConversationType.SYSTEM -> return -1
      conversation1.conversationInfo.type != ConversationType.SYSTEM &&
          conversation2.conversationInfo.type == ConversationType.SYSTEM -> return 1
      else -> return sortByDate(conversation1, conversation2)
    }
  }

  override fun compare(conversation1: ConversationContent, conversation2: ConversationContent): Int {
    return sortByDate(conversation1, conversation2)
  }
}
