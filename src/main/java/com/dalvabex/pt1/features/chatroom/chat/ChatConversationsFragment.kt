/*
 * Lists conversations inside the chat room, leaving out fan conversations, and routes taps to
 * callbacks the host sets. It shares ConversationViewModel with the hosting activity, observes its
 * conversation list and pushes each filtered list into the adapter. Stranger and system rows fire
 * their own callbacks, customer service opens through the navigator, and every other row goes to
 * the item callback. A long press deletes the conversation.
 */
package com.dalvabex.pt1.features.chatroom.chat

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import com.dalvabex.pt1.features.messages.common.model.ConversationType
import com.dalvabex.pt1.features.messages.conversation.ConversationAdapterFactory
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel
import com.dalvabex.pt1.support.dc.DataCollection

class ChatConversationsFragment : BaseListFragment<ConversationViewModel, ConversationAdapterFactory.ConversationAdapter>(),
    ConversationAdapterFactory.ConversationItemClickListener {

    /**
     * Null until the host calls setOnItemClickListener; taps on ordinary rows do nothing until
     * then.
     */
    private var onItemClick: ((ConversationContent) -> Unit)? = null

    /**
     * Null until set, so stranger rows do nothing before the host registers a callback.
     */
    private var onStrangerClick: (() -> Unit)? = null

    /**
     * Null until set, so system rows do nothing before the host registers a callback.
     */
    private var onSystemClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are in place before the base
        // class's onCreate runs.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onHeadClickListener(contactId: String) {
        navigator.openUserProfile(requireContext(), contactId, DataCollection.Page.ChatRoomConversation)
    }

    override fun onItemClickListener(conversationContent: ConversationContent) {
        // 陌生人会话入口
        if (conversationContent.conversationInfo.type == ConversationType.STRANGER) {
            onStrangerClick?.invoke()
        } else if (conversationContent.conversationInfo.type == ConversationType.SYSTEM) {
            onSystemClick?.invoke()
        } else if (conversationContent.conversationInfo.type == ConversationType.CUSTOMER_SERVICE) {
            // Skipped when the fragment is detached and has no context.
            context?.let { navigator.openCustomerService(it) }
        } else {
            onItemClick?.invoke(conversationContent)
        }
    }

    override fun onItemLongClickListener(conversationContent: ConversationContent) {
        // Deletes by the contact's user id, with no confirmation step here.
        viewModel.deleteConversation(conversationContent.contactsInfo.userId)
    }

    override fun initViewModel(): ConversationViewModel {
        // Scoped to the activity, so other fragments in the same activity get this instance and
        // its list.
        val vm: ConversationViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ConversationViewModel::class.java)
        observe(this, vm.conversationLiveData, ::conversationChanged)
        return vm
    }

    override fun initAdapter(): ConversationAdapterFactory.ConversationAdapter {
        return ConversationAdapterFactory.createChatAdapter(this)
    }

    private fun conversationChanged(conversations: List<ConversationContent>?) {
        // A null list leaves the view untouched; otherwise loading is marked done even when
        // filtering leaves nothing.
        conversations?.filterNot { it.conversationInfo.type == ConversationType.FANS }?.let {
            loadingSuccess()
            adapter?.setData(it)
        }
    }

    fun setOnItemClickListener(onItemClick: (ConversationContent) -> Unit) {
        this.onItemClick = onItemClick
    }

    fun setOnStrangerClickListener(l: () -> Unit) {
        this.onStrangerClick = l
    }

    fun setOnSystemClickListener(onSystemClick: () -> Unit) {
        this.onSystemClick = onSystemClick
    }

    /**
     * Adds nothing to the base teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
