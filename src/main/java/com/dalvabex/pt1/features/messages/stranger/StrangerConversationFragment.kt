/*
 * Shows stranger conversations in a refreshable list and handles taps on them. The view model is
 * shared at activity scope, and its conversation LiveData feeds handlerTweetConversation, which
 * hands a copy of the list to the adapter and ends the refresh. Taps open the profile or the chat,
 * and a long press offers a dialog that deletes the conversation through the view model.
 */
package com.dalvabex.pt1.features.messages.stranger

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.ConversationDialog
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import com.dalvabex.pt1.features.messages.conversation.ConversationAdapterFactory
import com.dalvabex.pt1.features.messages.conversation.ConversationAdapterFactory.ConversationAdapter
import com.dalvabex.pt1.features.messages.conversation.ConversationAdapterFactory.ConversationItemClickListener
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject

class StrangerConversationFragment : BaseListFragment<StrangerConversationViewModel, ConversationAdapter>(), ConversationItemClickListener {

    @Inject
    lateinit var login: Login

    override fun initView() {
        super.initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Injection runs before super.onCreate so injected fields are set before the base class's
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }


    /**
     * Null updates are ignored. The list is copied so the adapter keeps its own instance, which
     * the next diff compares against.
     */
    private fun handlerTweetConversation(conversations: MutableList<ConversationContent>?) {
        conversations?.let {
            adapter?.setData(ArrayList(it))
            stopRefresh()
        }

    }

    override fun canRefresh(): Boolean {
        return true
    }

    override fun onHeadClickListener(contactId: String) {
        // context!! throws if the fragment is no longer attached.
        navigator.openUserProfile(context!!, contactId, DataCollection.Page.TweetConversation)
    }


    override fun onItemClickListener(conversationContent: ConversationContent) {
        navigator.openP2pChat(context!!, conversationContent.contactsInfo.userId, page = DataCollection.Page.TweetConversation)
    }

    override fun onItemLongClickListener(conversationContent: ConversationContent) {
        val conversationDialog = ConversationDialog()
        // Deletion runs only if the dialog invokes this callback; the userId is captured from the
        // long-pressed item.
        conversationDialog.deleteCallback = {
            viewModel.deleteConversation(conversationContent.contactsInfo.userId)
        }
        conversationDialog.show(childFragmentManager, "deleteConversation")
    }

    override fun initViewModel(): StrangerConversationViewModel {
        // Scoped to the activity, so fragments of the same activity share one instance and its
        // data.
        val model = ViewModelProviders.of(requireActivity(), viewModelFactory)[StrangerConversationViewModel::class.java]
        observe(model.strangerConversationsLiveData, this::handlerTweetConversation)
        return model
    }

    override fun initAdapter(): ConversationAdapter {
        return ConversationAdapterFactory.createMainAdapter(this)
    }
}
