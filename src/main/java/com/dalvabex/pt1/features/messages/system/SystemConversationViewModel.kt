/*
 * Turns system messages into grouped rows for the list. Two paths fill systemConversations. The
 * observer registered in init replaces the list whenever the service pushes messages. refresh
 * loads system and dispatch-order messages in a main-dispatcher coroutine and reports success or
 * empty. Both paths wrap each message, reverse the order, mark group start points and post the
 * same list instance to systemConversationsLiveData. init and leave come in pairs: leave removes
 * the observer and closes the system session that init opened.
 */
package com.dalvabex.pt1.features.messages.system

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.platform.BasePageStateViewModel
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.features.messages.agreement.DispatchOrderAgreement
import com.dalvabex.pt1.features.messages.agreement.SystemAgreement
import com.dalvabex.pt1.features.messages.agreement.SystemMessageAgreement
import com.dalvabex.pt1.features.messages.common.ServiceManager
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SystemConversationViewModel constructor(private val serviceManager: ServiceManager) : BasePageStateViewModel() {

    private var systemConversations = ArrayList<SystemGroupConversation>()
    val systemConversationsLiveData = MutableLiveData<ArrayList<SystemGroupConversation>>()

    /**
     * 10 * 60 * 1000 = 600000 ms, the gap that starts a new group in sortMessages.
     */
    private var disparity = 10 * 60 * 1000//多长时间为一次话题

    /**
     * Kept in a field so that leave hands the service the same function instance that init
     * registered.
     */
    private val conversationObserve: (it: List<SystemMessage>) -> Unit = {
        systemConversations.clear()
        systemConversations.addAll(transformation(it))
        sortMessages()
        systemConversationsLiveData.postValue(systemConversations)
    }

    fun init() {
        serviceManager.conversationService.inSystemSession()
        serviceManager.conversationService.addSystemMessageObserver(conversationObserve)
    }

    fun leave() {
        serviceManager.conversationService.removeSystemMessageObserver(conversationObserve)
        serviceManager.conversationService.outSystemSession()
    }

    override fun refresh() {
        getSystemConversation()
    }

    private fun getSystemConversation() {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val systemMessageAgreements = arrayListOf<SystemMessageAgreement<*>>()
            systemMessageAgreements.add(SystemAgreement())
            systemMessageAgreements.add(DispatchOrderAgreement())
            val systemMessages = serviceManager.systemMessageService.getAgreementsSystemMessages(systemMessageAgreements)
            // On an empty result only empty() is called, and the current list and LiveData stay
            // untouched.
            if (systemMessages.isNotEmpty()) {
                loadingSuccess()
                systemConversations.clear()
                systemConversations.addAll(0, transformation(systemMessages))
                sortMessages()
                systemConversationsLiveData.postValue(systemConversations)
            } else {
                empty()
            }
        }
    }


    /**
     * Starts a new group when a row's time is more than disparity past the current group's first
     * row, not past the previous row. With times 0, 5, 11 and 12 minutes, groups start at 0 and 11
     * (11 − 0 > 10), and 12 joins the 11 group.
     */
    private fun sortMessages() {
        if (systemConversations.size == 0 ) return
        var groupStartTime = 0L
        for (index in 0 until systemConversations.size) {
            val message = systemConversations[index]
            if (index == 0) {
                groupStartTime = message.conversationMessage.time
                message.isGroupStartPoint = true
            } else if (message.conversationMessage.time - groupStartTime > disparity) {
                message.isGroupStartPoint = true
                groupStartTime = message.conversationMessage.time
            } else {
                message.isGroupStartPoint = false
            }
        }
    }

    private fun transformation(conversations: List<SystemMessage>): List<SystemGroupConversation> {
        val systemGroupConversation = ArrayList<SystemGroupConversation>()
        conversations.forEach {
            // The random version is part of the data class's equals and hashCode, so two wrappers
            // of the same message usually compare unequal.
            systemGroupConversation.add(SystemGroupConversation(Random.nextLong(), it))
        }
        // Reverses the input order; grouping and display then follow this reversed order.
        systemGroupConversation.reverse()
        return systemGroupConversation
    }

}
