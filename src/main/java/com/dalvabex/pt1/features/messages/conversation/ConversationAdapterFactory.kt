package com.dalvabex.pt1.features.messages.conversation

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.formatRelativeTime
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import com.dalvabex.pt1.features.messages.common.model.ConversationType
import kotlinx.android.synthetic.main.layout_chat_conversation_p2p_item.view.delete
import kotlinx.android.synthetic.main.layout_chat_conversation_p2p_item.view.root
import kotlinx.android.synthetic.main.layout_chat_conversation_p2p_item.view.swipe
import kotlinx.android.synthetic.main.layout_main_conversation_p2p_item.view.*

object ConversationAdapterFactory {

    const val P2P = 0x111
    const val SYSTEM = 0x115
    const val STRANGER = 0x113
    const val CUSTOMER_SERVICE = 0x116

    enum class Mold {
        MAIN,
        CHAT
    }

    fun createMainAdapter(listener: ConversationItemClickListener): ConversationAdapter {
        return ConversationAdapter(Mold.MAIN, listener)
    }

    fun createChatAdapter(listener: ConversationItemClickListener): ConversationAdapter {
        return ConversationAdapter(Mold.CHAT, listener)
    }

    fun generateHolder(
        parent: ViewGroup,
        mold: Mold,
        holderType: Int,
        conversationItemClickListener: ConversationItemClickListener
    ): BaseConversationHolder {
        return when (mold) {
            Mold.MAIN -> generateMainHolder(
                parent,
                holderType,
                conversationItemClickListener
            )
            Mold.CHAT -> generateChatHolder(
                parent,
                holderType,
                conversationItemClickListener
            )
        }
    }

    private fun generateMainHolder(
        parent: ViewGroup,
        holderType: Int,
        conversationItemClickListener: ConversationItemClickListener
    ): BaseConversationHolder {
        return when (holderType) {
            P2P -> MainP2PHolder(parent, conversationItemClickListener)
            STRANGER -> GreetHolder(parent, conversationItemClickListener)
            SYSTEM -> SystemHolder(parent, conversationItemClickListener)
            CUSTOMER_SERVICE -> MainCustomerHolder(parent, conversationItemClickListener)
            else -> MainP2PHolder(parent, conversationItemClickListener)
        }
    }

    private fun generateChatHolder(
        parent: ViewGroup,
        holderType: Int,
        conversationItemClickListener: ConversationItemClickListener
    ): BaseConversationHolder {
        return ChatP2PHolder(parent, conversationItemClickListener)
    }

    interface ConversationItemClickListener {
        fun onItemClickListener(conversationContent: ConversationContent)
        fun onItemLongClickListener(conversationContent: ConversationContent)
        fun onHeadClickListener(contactId: String)
    }

    class GreetHolder(
        parent: ViewGroup,
        val conversationItemClickListener: ConversationItemClickListener
    ) : BaseP2PHolder(parent.inflateView(R.layout.layout_main_conversation_p2p_item)) {
        override fun bindView(baseConversation: ConversationContent) {
            super.bindView(baseConversation)
            itemView.contactHead.apply {
                setImageDrawable(itemView.resources.getDrawable(R.drawable.questionmark))
            }
            itemView.contactName.apply {
                setTextColor(Color.parseColor("#9B45FF"))
            }
            // Ignores repeated clicks within 500 ms
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val current = System.currentTimeMillis()
                    if (current - v.getLastClickTime() > 500 || v is Checkable) {
                        v.setLastClickTime(current)
                        conversationItemClickListener.onItemClickListener(baseConversation)
                    }
                }
            })
        }
    }

    open class BaseP2PHolder(view: View) : BaseConversationHolder(view) {
        override fun bindView(baseConversation: ConversationContent) {
            itemView.contactName.text = baseConversation.contactsInfo.name
            itemView.lastMsg.text = baseConversation.conversationInfo.lastMsg
            baseConversation.conversationInfo.lastDate.apply {
                if (this != 0L) {
                    itemView.msgDate.setVisible()
                    itemView.msgDate.text = formatRelativeTime(this)
                } else {
                    itemView.msgDate.setGone()
                }
            }
            if (baseConversation.conversationInfo.unReadCount > 0) {
                itemView.unReadMsg.visibility = View.VISIBLE
                itemView.unReadMsg.text = if (baseConversation.conversationInfo.unReadCount > 99) {
                    "99+"
                } else {
                    baseConversation.conversationInfo.unReadCount.toString()
                }
            } else {
                itemView.unReadMsg.visibility = View.GONE
            }
        }
    }

    class ChatP2PHolder(
        parent: ViewGroup,
        private val conversationItemClickListener: ConversationItemClickListener
    ) : BaseP2PHolder(parent.inflateView(R.layout.layout_chat_conversation_p2p_item)) {
        override fun bindView(baseConversation: ConversationContent) {
            super.bindView(baseConversation)
            when (baseConversation.conversationInfo.type) {
                ConversationType.CUSTOMER_SERVICE -> {
                    itemView.contactHead.setImageDrawable(itemView.resources.getDrawable(R.mipmap.customer_service_mine_head_icon))
                    itemView.swipe.setSwipeEnable(false)
                }
                ConversationType.STRANGER -> {
                    itemView.contactHead.setImageDrawable(itemView.resources.getDrawable(R.drawable.contact_avatar))
                    itemView.swipe.setSwipeEnable(false)
                }
                ConversationType.SYSTEM -> {
                    itemView.contactHead.setImageDrawable(itemView.resources.getDrawable(R.drawable.system_msg_head_icon))
                    itemView.swipe.setSwipeEnable(true)
                }
                else -> {
                    itemView.contactHead.loadFromUrl(baseConversation.contactsInfo.avatar.url)
                    itemView.swipe.setSwipeEnable(true)
                }
            }
            if (baseConversation.conversationInfo.type != ConversationType.STRANGER && baseConversation.conversationInfo.type != ConversationType.SYSTEM) {
                itemView.contactHead.setOnClickListener {
                    conversationItemClickListener.onHeadClickListener(baseConversation.conversationInfo.contactId)
                }
            }
            itemView.delete.setOnClickListener {
                conversationItemClickListener.onItemLongClickListener(baseConversation)
            }
            itemView.root.setOnClickListener {
                conversationItemClickListener.onItemClickListener(baseConversation)
            }
        }
    }

    class MainP2PHolder(
        parent: ViewGroup,
        private val conversationItemClickListener: ConversationItemClickListener
    ) : BaseP2PHolder(parent.inflateView(R.layout.layout_main_conversation_p2p_item)) {
        override fun bindView(baseConversation: ConversationContent) {
            super.bindView(baseConversation)
            baseConversation.contactsInfo.avatar.loadAvatar(itemView.contactHead)
            itemView.contactHead.apply {
                setOnClickListener {
                    conversationItemClickListener.onHeadClickListener(baseConversation.conversationInfo.contactId)
                }
            }
            itemView.setOnClickListener {
                conversationItemClickListener.onItemClickListener(baseConversation)
            }
            itemView.setOnLongClickListener {
                conversationItemClickListener.onItemLongClickListener(baseConversation)
                true
            }
        }
    }

    class MainCustomerHolder(
        parent: ViewGroup,
        private val conversationItemClickListener: ConversationItemClickListener
    ) : BaseConversationHolder(parent.inflateView(R.layout.layout_main_conversation_p2p_item)) {
        override fun bindView(baseConversation: ConversationContent) {
            itemView.contactName.text = baseConversation.contactsInfo.name
            itemView.lastMsg.text = baseConversation.conversationInfo.lastMsg
            itemView.msgDate.text =
                formatRelativeTime(baseConversation.conversationInfo.lastDate)
            if (baseConversation.conversationInfo.unReadCount > 0) {
                itemView.unReadMsg.visibility = View.VISIBLE
                itemView.unReadMsg.text = if (baseConversation.conversationInfo.unReadCount > 99) {
                    "99+"
                } else {
                    baseConversation.conversationInfo.unReadCount.toString()
                }
            } else {
                itemView.unReadMsg.visibility = View.GONE
            }

            itemView.contactHead.setImageResource(R.mipmap.customer_service_mine_head_icon)
            itemView.setOnClickListener {
                conversationItemClickListener.onItemClickListener(baseConversation)
            }
        }
    }


    class SystemHolder(
        parent: ViewGroup,
        private val conversationItemClickListener: ConversationItemClickListener
    ) : BaseP2PHolder(parent.inflateView(R.layout.layout_main_conversation_p2p_item)) {
        override fun bindView(baseConversation: ConversationContent) {
            super.bindView(baseConversation)
            itemView.contactHead.setImageResource(R.drawable.system_msg_head_icon)
            itemView.setOnClickListener {
                conversationItemClickListener.onItemClickListener(baseConversation)
            }
            itemView.setOnLongClickListener {
                conversationItemClickListener.onItemLongClickListener(baseConversation)
                true
            }
        }
    }

    class ConversationAdapter(
        private val mold: Mold,
        private val conversationItemClickListener: ConversationItemClickListener
    ) : RecyclerView.Adapter<BaseConversationHolder>() {

        private var conversations: List<ConversationContent> = mutableListOf()

        override fun getItemCount(): Int = conversations.size

        override fun getItemViewType(position: Int): Int {
            return when (conversations[position].conversationInfo.type) {
                ConversationType.FRIEND, ConversationType.RESPONDED -> P2P
                ConversationType.SYSTEM -> SYSTEM
                ConversationType.STRANGER -> STRANGER
                ConversationType.CUSTOMER_SERVICE -> CUSTOMER_SERVICE
                else -> P2P
            }
        }

        fun setData(newConversations: List<ConversationContent>) {
            if (conversations.isEmpty()) {
                conversations = newConversations
                notifyDataSetChanged()
            } else {
                val diffCallback =
                    ConversationDiffCallback(newConversations, conversations)
                val diffResult = DiffUtil.calculateDiff(diffCallback, true)
                conversations = newConversations
                diffResult.dispatchUpdatesTo(this)
            }
        }

        override fun onBindViewHolder(holder: BaseConversationHolder, position: Int) {
            holder.bindView(conversations[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseConversationHolder {
            return generateHolder(parent, mold, viewType, conversationItemClickListener)
        }
    }
}
