/*
 * Shows the conversation list, reloads it when the login status changes and routes taps to the
 * screen for each conversation type. The view model is shared with the activity, and its
 * conversation LiveData is observed only after a 200 ms delay. Each non-null list then ends the
 * loading state and replaces the adapter data. Long presses open a dialog whose delete callback
 * removes that conversation through the view model.
 */
package com.dalvabex.pt1.features.messages.conversation

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.LoginStatus
import com.dalvabex.pt1.features.messages.ConversationDialog
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import com.dalvabex.pt1.features.messages.common.model.ConversationType
import com.dalvabex.pt1.support.dc.DataCollection.Page
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject

class ConversationFragment : BaseListFragment<ConversationViewModel, ConversationAdapterFactory.ConversationAdapter>(),
    ConversationAdapterFactory.ConversationItemClickListener {

  @Inject lateinit var login: Login

  override val page: Page = Page.Conversation

  override fun initAdapter() = ConversationAdapterFactory.createMainAdapter(this)

  override fun initViewModel(): ConversationViewModel {
    val viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ConversationViewModel::class.java)
    // Observing is posted to the handler with a 200 ms delay, so conversationChanged receives the
    // current list only after that delay has passed.
    handler.postDelayed({ observe(viewModel.conversationLiveData, ::conversationChanged) }, 200)
    return viewModel
  }

  override fun canRefresh(): Boolean = true

  override fun getLayoutManager(): RecyclerView.LayoutManager {
    // The grid has two spans, and every view type, 273 and 277 included, takes both, so each item
    // fills a full row.
    val layoutManager = GridLayoutManager(requireContext(), 2)
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        return when (adapter?.getItemViewType(position)) {
          273 -> 2
          277 -> 2
          else -> 2
        }
      }
    }
    layoutManager.spanSizeLookup = spanSizeLookup
    return layoutManager
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs first so that login is set before it is observed below.
    appComponent.inject(this)
    super.onCreate(savedInstanceState)
    // On every status change the list shows loading. A logged-in status triggers refresh, and any
    // other status calls logout on the view model.
    login.statusLiveData.observe(this, Observer<LoginStatus> {
      loading()
      if (it.isLogined())
        refresh()
      else
        viewModel.logout()
    })
  }

  override fun onHeadClickListener(contactId: String) {
    navigator.openUserProfile(context!!, contactId, Page.Conversation)
  }

  override fun onItemClickListener(conversationContent: ConversationContent) {
    // SYSTEM, FANS, STRANGER and CUSTOMER_SERVICE each open their own screen, and any other type
    // opens a one-to-one chat with the contact's userId.
    when (conversationContent.conversationInfo.type) {
      ConversationType.SYSTEM -> navigator.openSystemConversation(context!!)
      ConversationType.FANS -> navigator.openSocialContacts(context!!)
      ConversationType.STRANGER -> navigator.openStrangerConversation(context!!)
      ConversationType.CUSTOMER_SERVICE -> navigator.openCustomerService(context!!)
      else -> navigator.openP2pChat(context!!, conversationContent.contactsInfo.userId, page = Page.Conversation)
    }
  }

  override fun onItemLongClickListener(conversationContent: ConversationContent) {
    val dialog = ConversationDialog()
    // The callback captures the pressed conversation and deletes it by userId only when the dialog
    // invokes it.
    dialog.deleteCallback = {
      viewModel.deleteConversation(conversationContent.contactsInfo.userId)
    }
    dialog.show(childFragmentManager, "deleteConversation")
  }

  private fun conversationChanged(list: List<ConversationContent>?) {
    // A null list is ignored, so the loading state stays in place.
    if (list != null) {
      loadingSuccess()
      adapter?.setData(list)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
