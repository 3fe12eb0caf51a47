/*
 * Messages tab of the main screen. It injects its Navigator and gets the activity-scoped
 * ConversationViewModel, which it marks as in conversation. It wires the add button to open search
 * and the contacts button to open social contacts. Both buttons share a 500 ms throttle through
 * the last-click-time extensions.
 */
package com.dalvabex.pt1.features.messages

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders

import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.features.main.BaseMainFragment
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel
import com.dalvabex.pt1.support.dc.DataCollection

import javax.inject.Inject

class MessagesFragment : BaseMainFragment() {

  /**
   * This is assigned in onViewCreated, so it must not be read before the view exists.
   */
  lateinit var conversationViewModel: ConversationViewModel

  @Inject
  lateinit var navigator: Navigator

  override fun layoutId(): Int = R.layout.fragment_message

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection comes before super.onCreate, so the injected fields are set before the base
    // class's creation work runs.
    getAppComponent().inject(this)
    super.onCreate(savedInstanceState)
  }

  override val page: DataCollection.Page
    get() = DataCollection.Page.Messages

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    conversationViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ConversationViewModel::class.java)
    conversationViewModel.setInConversation(true)
    requireView().findViewById<ImageView>(R.id.add).apply {
      setOnClickListener(View.OnClickListener {

        val curTime = System.currentTimeMillis()
        // A click within 500 ms of the last recorded one is dropped unless the view is Checkable.
        // For example, clicks at 1000 ms and 1400 ms open search only once.
        if (curTime - getLastClickTime() <= 500 && this !is Checkable) return@OnClickListener
        setLastClickTime(curTime)

        navigator.openSearch(requireContext(), 1)
      })
    }

    requireView().findViewById<ImageView>(R.id.contacts).apply {
      setOnClickListener(View.OnClickListener {
        val curTime = System.currentTimeMillis()
        if (curTime - getLastClickTime() <= 500 && this !is Checkable) return@OnClickListener
        setLastClickTime(curTime)

        navigator.openSocialContacts(requireContext())
      })
    }
  }

  override fun unSelected() {

  }

  override fun selected() {
  }

  override fun onVisible() {
    super.onVisible()
    statusBar()
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
