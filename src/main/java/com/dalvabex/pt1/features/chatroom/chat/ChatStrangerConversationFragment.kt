/*
 * Shows a refreshable list of stranger conversations inside the chat room. The list comes from a
 * StrangerConversationViewModel's strangerConversationsLiveData, which fills the adapter and ends
 * the refresh. A tap on an item goes to a handler set from outside through setItemClickHandler. A
 * tap on the avatar opens that user's profile, and a long press deletes the conversation.
 */
package com.dalvabex.pt1.features.chatroom.chat

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import com.dalvabex.pt1.features.messages.conversation.ConversationAdapterFactory
import com.dalvabex.pt1.features.messages.stranger.StrangerConversationViewModel
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject

class ChatStrangerConversationFragment : BaseListFragment<StrangerConversationViewModel,
        ConversationAdapterFactory.ConversationAdapter>(), ConversationAdapterFactory.ConversationItemClickListener {

    @Inject
    lateinit var login: Login

    override fun canRefresh(): Boolean = true

    private var itemClickHandler:((ConversationContent) -> Unit)? = null

    override fun initViewModel(): StrangerConversationViewModel {
        // The view model is taken from the activity's store, so every fragment of the same
        // activity shares this instance and its data.
        return ViewModelProviders.of(requireActivity(), viewModelFactory).get(
            StrangerConversationViewModel::class.java).apply{
            observe(strangerConversationsLiveData, ::handlerTweetConversation)
        }
    }

    override fun initAdapter(): ConversationAdapterFactory.ConversationAdapter = ConversationAdapterFactory.createChatAdapter(this)

    override fun initView() {
        super.initView()
    }

    private fun handlerTweetConversation(conversations: List<ConversationContent>?) {
        // A null emission is ignored and stopRefresh is not called, so a running refresh indicator
        // keeps spinning.
        if (conversations == null) return
        // The adapter gets its own ArrayList copy, so later changes to the emitted list do not
        // reach it.
        adapter?.setData(ArrayList(conversations))
        stopRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected fields are set before the base class's
        // onCreate runs.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onHeadClickListener(contactId: String) {
        navigator.openUserProfile(context!!, contactId, DataCollection.Page.TweetConversation)
    }

    override fun onItemClickListener(conversationContent: ConversationContent) {

        // Nothing happens on a tap until a handler has been set through setItemClickHandler.
        itemClickHandler?.invoke(conversationContent)
    }

    override fun onItemLongClickListener(conversationContent: ConversationContent) {
        // The conversation is deleted by the contact's user id as soon as the long press happens,
        // with no confirmation step.
        viewModel.deleteConversation(conversationContent.contactsInfo.userId)
    }

    fun setItemClickHandler(itemClickHandler:(ConversationContent) -> Unit) {
        this.itemClickHandler = itemClickHandler
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
