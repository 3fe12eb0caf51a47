/*
 * Shows system messages in a RecyclerView, picking one of three holders per row from the message
 * type: dispatch order, topic notify (join room) or plain text. setData replaces the whole list
 * and redraws every row. Holders get this adapter (and the navigator for join-room rows), so a
 * bound row can reach the callback and refresh itself. onBindViewHolder stores each row's position
 * in itemView.tag for that purpose.
 */
package com.dalvabex.pt1.features.messages.system

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import org.jetbrains.anko.dip

class SystemConversationAdapter(val systemConversationCallBack: SystemConversationCallBack, val navigator: Navigator) :
    RecyclerView.Adapter<BaseSystemHolder>() {

    private var systemGroupConversation = ArrayList<SystemGroupConversation>()

    override fun getItemCount(): Int {
        return systemGroupConversation.size
    }

    /**
     * The dispatch-order check runs before topic_notify, and any other type falls back to TEXT.
     */
    override fun getItemViewType(position: Int): Int {
        val systemGroupConversation = systemGroupConversation[position]
        return when {
            systemGroupConversation.isDispatchOrderMsg() -> ORDER
            systemGroupConversation.isTopicNotify() -> JOIN_ROOM
            else -> TEXT
        }
    }

    /**
     * Clears and refills the same list, then calls notifyDataSetChanged, so every row rebinds and
     * no diffing is done.
     */
    fun setData(newSystemGroupConversation: List<SystemGroupConversation>) {
        systemGroupConversation.clear()
        systemGroupConversation.addAll(newSystemGroupConversation)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseSystemHolder, position: Int) {
        val layout = holder.itemView.findViewById<LinearLayout>(R.id.defaultLayout)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the last row gets a 16dp bottom margin: with 5 items, position 4 gets dip(16) and
        // positions 0–3 get 0. The params are reset on every bind because holders are recycled, so
        // a former last row would otherwise keep its margin.
        val bottomMargin = if (position == systemGroupConversation.size - 1) holder.itemView.context.dip(16) else 0
        layoutParams.setMargins(0, 0, 0, bottomMargin)
        layout.layoutParams = layoutParams
        if (position <= systemGroupConversation.size - 1) {
            // The dispatch-order click handler reads this tag to call notifyItemChanged on the
            // right row.
            holder.itemView.tag = position
            val systemGroupConversation = systemGroupConversation[position]
            holder.bindView(systemGroupConversation)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSystemHolder {
        return when (viewType) {
            ORDER -> OrderTimeHolder(parent, this)
            JOIN_ROOM -> JoinChatRoomHolder(parent, this, navigator)
            else -> TextTimeHolder(parent, this)
        }
    }
}
