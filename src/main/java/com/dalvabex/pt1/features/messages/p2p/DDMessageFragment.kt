/*
 * Hosts the message list for a one-to-one chat and wraps sending, so each outgoing message first
 * updates the conversation response history, then is sent by the base fragment, then is screened
 * by the sensitive-word checker. onCreate injects dependencies and builds a fragment-scoped
 * ProfileViewModel and an activity-scoped PreventLootViewModel from the account and fromPage
 * arguments. The prevent-loot flag then switches the input area. onResume sets the chat account on
 * the profile view model, and onDestroy leaves the chat.
 */
package com.dalvabex.pt1.features.messages.p2p

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.nim.uikit.R
import com.netease.nim.uikit.business.session.fragment.MessageFragment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.base.component.AppInjector
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.SensitiveWordChecker
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.service.ConversationResponseHistory
import com.dalvabex.pt1.support.dc.DataCollection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class DDMessageFragment : MessageFragment() {
    private lateinit var viewModel: ProfileViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var login: Login

    @Inject
    lateinit var p2pFilter: SensitiveWordChecker

    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var conversationResponseHistory: ConversationResponseHistory

    lateinit var preventLootViewModel: PreventLootViewModel

    val appComponent: AppInjector
        get() = (requireActivity().application as FlowerLanguageApplication).appComponent

    /**
     * Injection runs before super.onCreate, so the injected fields, including the viewModelFactory
     * used below, are set before any base-class setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = selfViewModel<ProfileViewModel> {
            // A missing account argument falls back to the current account's id.
            val account = arguments?.getString("account") ?: Account.current().accountId
            it.targetId = account
            // fromPage is required here, because the cast fails if the argument is absent; the
            // activity's fragment() always supplies it.
            it.fromPage = arguments?.getSerializable(FROMPAGE) as DataCollection.Page
        }
        // This view model is scoped to the activity, unlike the fragment-scoped ProfileViewModel
        // above. The instance is shared with anything else in the same activity that asks for
        // PreventLootViewModel.
        preventLootViewModel = viewModel<PreventLootViewModel> {
            val account = arguments?.getString("account") ?: Account.current().accountId
            it.targetId = account

            // The observer is attached before the check, so the check's result reaches
            // isOpenPreventLootHandler.
            observe(it.isOpenPreventLoot, ::isOpenPreventLootHandler)
            it.checkIsOpenPreventLoot()
        }
    }

    // Shows the gated note (textMessageLayout2) while prevent-loot is open, otherwise the input row (p2p_not_reply_tv_container)
    private fun isOpenPreventLootHandler(open: Boolean?) {
        // A null value changes nothing. Both views are looked up in the fragment's view, so this
        // expects the view to exist when the value arrives.
        if (open != null) {
            if (open) {
                (view?.findViewById<View>(com.dalvabex.pt1.R.id.p2p_not_reply_tv_container) as View).setInvisible()
                (view?.findViewById<View>(R.id.textMessageLayout2) as View).setVisible()
            } else {
                (view?.findViewById<View>(R.id.textMessageLayout2) as View).setInvisible()
                (view?.findViewById<View>(com.dalvabex.pt1.R.id.p2p_not_reply_tv_container) as View).setVisible()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with setChatAccount in onResume on the same fragment-scoped view model.
        viewModel.leaveChat()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the chat account is set again each time the fragment
        // returns to the foreground.
        viewModel.setChatAccount(viewModel.targetId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun sendMessage(message: IMMessage?): Boolean {
        // A null message is rejected with no side effects. Any other message makes the method
        // return true at once, before the coroutine below has sent anything.
        if (message == null) {
            return false
        }

        launch {
            // The session is recorded for the current user before the send starts.
            conversationResponseHistory.setConversationToResponse(login.getUserId(), message.sessionId)

            // Send on the dispatcher, then add a tip message if the filter flags the content
            launch(Dispatchers.Main) {
                super@DDMessageFragment.sendMessage(message)
                // Null content is classified as an empty string. A null score means nothing was
                // flagged, and no tip is sent.
                val score = p2pFilter.classify(message.content ?: "")
                if (score != null) {
                    viewModel.sendTipMessage(sessionId, score)
                }
            }
        }
        return true
    }

    /**
     * Gets the ViewModel from this fragment's store and runs body on it on every call, whether the
     * instance is new or reused, so any setup inside body repeats when the fragment is recreated.
     */
    inline fun <reified T : ViewModel> selfViewModel(body: (t: T) -> Unit): T {
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
        body(viewModel)
        return viewModel
    }

    /**
     * Works like selfViewModel but is keyed on the host activity, so the instance outlives this
     * fragment.
     */
    inline fun <reified T : ViewModel> viewModel(body: (t: T) -> Unit): T {
        val viewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(T::class.java)
        body(viewModel)
        return viewModel
    }
}
