package com.dalvabex.pt1.features.messages.conversation

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.platform.BasePageStateViewModel
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The conversation list of the Messages tab and its total unread count (the tab badge). Reloads
 * whenever the conversation service reports a change.
 */
class ConversationViewModel constructor(private val serviceManager: ServiceManager) : BasePageStateViewModel() {

    val conversationLiveData = MutableLiveData<List<ConversationContent>>()
    val unReadCountLiveData = MutableLiveData<Int>()

    /**
     * Kept as one instance so that removeConversationObserve gets the reference that was added.
     */
    private val conversationObserve: () -> Unit = { refresh() }

    init {
        serviceManager.conversationService.addConversationObserve(conversationObserve)
    }

    fun setInConversation(inConversation: Boolean) {
        if (inConversation) {
            serviceManager.conversationService.inConversation()
        } else {
            serviceManager.conversationService.outConversation()
        }
    }

    override fun refresh() {
        CoroutineScope(Dispatchers.Main).launch {
            // The not-yet-answered chats show (and count) only through the "打招呼" row that totals them.
            val conversations = serviceManager.conversationService.getConversations(hasNotResponded = false)
            conversationLiveData.postValue(conversations)
            unReadCountLiveData.postValue(conversations.sumOf { it.conversationInfo.unReadCount })
            if (conversations.isEmpty()) empty() else loadingSuccess()
        }
    }

    fun deleteConversation(contactsId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            serviceManager.conversationService.deleteConversation(contactsId)
        }
    }

    fun logout() {
        conversationLiveData.postValue(emptyList())
        unReadCountLiveData.postValue(0)
    }

    override fun onCleared() {
        super.onCleared()
        serviceManager.conversationService.removeConversationObserve(conversationObserve)
    }
}
