/*
 * Wraps another IConversationService and forwards each call to it only while an account is
 * effective; otherwise it returns an empty list or does nothing. register and unRegister bracket
 * the wrapped service's lifetime. Registration is forwarded only if the check passes after the
 * interface's own default register has run. Some guards read the proxy's isAccountEffective and
 * others read the wrapped service's, so each flag decides a different set of calls. Observer add
 * and remove calls pass through without a guard, and the three send methods run the interface
 * defaults on this proxy rather than on the wrapped service.
 */
package com.dalvabex.pt1.features.messages.common.proxy

import androidx.lifecycle.LifecycleOwner

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.messages.common.iface.IConversationService
import com.dalvabex.pt1.features.messages.common.model.ConversationContent

/**
 * account is held as the proxy's own mutable property, separate from whatever account the wrapped
 * service carries.
 */
class ConversationServiceProxy(private val iConversationService: IConversationService, override var account: Account):IConversationService {
    override fun register(account: Account) {
        // The interface default runs first, so the check below sees any state that call sets. When
        // the check fails, the wrapped service is never registered.
        super.register(account)
        if (isAccountEffective)
            iConversationService.register(account)
    }

    override fun unRegister() {
        // The wrapped service is torn down before the proxy's default unRegister. Unlike register,
        // this is not gated, so it runs even if register was never forwarded.
        iConversationService.unRegister()
        super.unRegister()
    }

    override suspend fun getConversations(
        hasSystem: Boolean,
        hasCustomer: Boolean,
        hasStranger: Boolean,
        hasFriend: Boolean,
        hasResponded: Boolean,
        hasNotResponded: Boolean
    ): List<ConversationContent> {
        // Gated on the wrapped service's flag, not the proxy's. With no effective account, the six
        // filter flags are ignored and an empty list comes back.
        if (!iConversationService.isAccountEffective) return emptyList()
        return iConversationService.getConversations(
            hasSystem,
            hasCustomer,
            hasStranger,
            hasFriend,
            hasResponded,
            hasNotResponded
        )
    }

    override suspend fun deleteConversation(userId: String) {
        // Deletion, system cleanup and clearing unread are gated on the proxy's own flag.
        if (isAccountEffective)
            iConversationService.deleteConversation(userId)
    }

    override suspend fun cleanSystemMessage() {
        if (isAccountEffective)
            iConversationService.cleanSystemMessage()
    }

    override fun cleanUnRead(userId: String) {
        if (isAccountEffective)
            iConversationService.cleanUnRead(userId)
    }

    override fun inSystemSession() {
        // Entering and leaving the system session, and the unread reset below, read the wrapped
        // service's flag, like getConversations does.
        if (iConversationService.isAccountEffective)
            iConversationService.inSystemSession()
    }

    override fun outSystemSession() {
        if (iConversationService.isAccountEffective)
            iConversationService.outSystemSession()
    }

    override suspend fun resetSystemConversationUnReadCount() {
        if (iConversationService.isAccountEffective)
            iConversationService.resetSystemConversationUnReadCount()
    }

    override fun addSystemMessageObserver(function: (List<SystemMessage>) -> Unit) {
        // Observers are added and removed without any account check, so a callback added while no
        // account is effective still reaches the wrapped service.
        iConversationService.addSystemMessageObserver(function)
    }

    override fun removeSystemMessageObserver(function: (List<SystemMessage>) -> Unit) {
        iConversationService.removeSystemMessageObserver(function)
    }

    override fun addConversationObserve(function: () -> Unit) {
        iConversationService.addConversationObserve(function)
    }

    override fun removeConversationObserve(function: () -> Unit) {
        iConversationService.removeConversationObserve(function)
    }

    override suspend fun getFansUnReadCount(): List<String> {
         // Gives an empty list when the proxy's account is not effective, so callers cannot tell
         // that case from having no fans with unread messages.
         return  if (isAccountEffective){
            iConversationService.getFansUnReadCount()
        }else emptyList()
    }

    override suspend fun resetAllFansUnRead() {
        if (isAccountEffective) iConversationService.resetAllFansUnRead()
    }

    override suspend fun resetFansUnRead(contactId: String) {
        if (isAccountEffective) iConversationService.resetFansUnRead(contactId)
    }

    override fun ignoreStrangerMessage(ignore: Boolean) {
        if (isAccountEffective) iConversationService.ignoreStrangerMessage(ignore)
    }

    override fun inConversation() {
        if (isAccountEffective) iConversationService.inConversation()
    }

    override fun outConversation() {
        if (isAccountEffective) iConversationService.outConversation()
    }

    override fun sendTextMessage(targetId: String, message: String, map: Map<String, Any?>?) {
        // Calls the interface's default sendTextMessage with this proxy as receiver. Nothing in
        // these send methods forwards to the wrapped service directly.
        super.sendTextMessage(targetId, message, map)
    }

    override fun sendMessage(message: IMMessage) {
        super.sendMessage(message)
    }

    override fun sendMessageLocal(message: IMMessage) {
        super.sendMessageLocal(message)
    }

    override fun registerDispatcher() {
        // Dispatcher registration is gated on the proxy's flag, so if the account is not
        // effective, neither registerDispatcher nor unRegisterDispatcher reaches the wrapped
        // service.
        if (isAccountEffective) iConversationService.registerDispatcher()
    }

    override fun unRegisterDispatcher() {
        if (isAccountEffective) iConversationService.unRegisterDispatcher()
    }

    override fun observeFans(owner: LifecycleOwner, call: (Int) -> Unit) {
        if (isAccountEffective) iConversationService.observeFans(owner, call)
    }

    override fun setChatAccount(account: String) {
        if (isAccountEffective) iConversationService.setChatAccount(account)
    }

    override fun leaveChat() {
        if (isAccountEffective) iConversationService.leaveChat()
    }
}
