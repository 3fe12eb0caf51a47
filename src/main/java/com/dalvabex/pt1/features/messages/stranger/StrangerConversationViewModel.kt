/*
 * Holds the list of greeting conversations for its screen. The observer registered in init makes
 * every change the conversation service reports rerun refresh. refresh loads the filtered list,
 * posts it and sets the page state. onCleared removes that same observer again.
 */
package com.dalvabex.pt1.features.messages.stranger

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.platform.BasePageStateViewModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The greetings ("打招呼"): chats with users who are no friends and were not replied to yet.
 */
class StrangerConversationViewModel constructor(private val serviceManager: ServiceManager, private val login: Login) :
    BasePageStateViewModel() {

    val strangerConversationsLiveData = MutableLiveData<MutableList<ConversationContent>>()

    /**
     * Held in a field so that onCleared unregisters the exact lambda that init registered; a new
     * lambda there would not match it.
     */
    private val conversationObserve: () -> Unit = { refresh() }

    init {
        serviceManager.conversationService.addConversationObserve(conversationObserve)
    }

    override fun refresh() {
        CoroutineScope(Dispatchers.Main).launch {
            // Every category flag is false and only hasNotResponded is true, which selects the
            // chats not replied to yet.
            val conversations = serviceManager.conversationService.getConversations(
                hasSystem = false, hasCustomer = false, hasStranger = false,
                hasFriend = false, hasResponded = false, hasNotResponded = true
            )
            // toMutableList posts a new list, so observers can change it without changing the list
            // the service returned.
            strangerConversationsLiveData.postValue(conversations.toMutableList())
            // An empty result switches the page to its empty state, and any other result to
            // success.
            if (conversations.isEmpty()) empty() else loadingSuccess()
        }
    }

    /**
     * Only asks the service to delete the conversation; no list is posted here.
     */
    fun deleteConversation(contactsId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            serviceManager.conversationService.deleteConversation(contactsId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        serviceManager.conversationService.removeConversationObserve(conversationObserve)
    }
}
