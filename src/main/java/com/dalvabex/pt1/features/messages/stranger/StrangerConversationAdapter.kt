/*
 * Shows a list of conversations in a RecyclerView, creating holders through
 * ConversationAdapterFactory in MAIN mode and passing item clicks to the given listener. setData
 * replaces the whole list at once: it does a full refresh when nothing is shown yet and a computed
 * diff otherwise.
 */
package com.dalvabex.pt1.features.messages.stranger

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import com.dalvabex.pt1.features.messages.conversation.BaseConversationHolder
import com.dalvabex.pt1.features.messages.conversation.ConversationAdapterFactory
import com.dalvabex.pt1.features.messages.conversation.ConversationAdapterFactory.ConversationItemClickListener
import com.dalvabex.pt1.features.messages.conversation.ConversationDiffCallback

class StrangerConversationAdapter(private val conversationItemClickListener: ConversationItemClickListener) : RecyclerView.Adapter<BaseConversationHolder>() {
    private var conversations: MutableList<ConversationContent> = mutableListOf()

    override fun getItemCount(): Int {
        return conversations.size
    }

    override fun onBindViewHolder(holder: BaseConversationHolder, position: Int) {
        holder.bindView(conversations[position])
    }

    /**
     * getItemViewType is not overridden, so viewType is always 0 here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseConversationHolder {
        return ConversationAdapterFactory.generateHolder(parent, ConversationAdapterFactory.Mold.MAIN, viewType, conversationItemClickListener)
    }

    /**
     * The passed list is kept as is rather than copied, so the caller must hand over a list it
     * will not change later. The diff is computed against the old list before the swap and
     * dispatched after it, so rebinding reads the new items; move detection is on.
     */
    fun setData(newConversations: MutableList<ConversationContent>) {
        if (this.conversations.isEmpty()) {
            this.conversations = newConversations
            notifyDataSetChanged()
        } else {
            val diffResult = DiffUtil.calculateDiff(ConversationDiffCallback(newConversations, this.conversations), true)
            this.conversations = newConversations
            diffResult.dispatchUpdatesTo(this)
        }
    }
}
