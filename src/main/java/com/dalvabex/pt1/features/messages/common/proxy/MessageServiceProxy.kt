/*
 * Wraps another IMessageService and forwards lookups and message observation only while an account
 * is effective; otherwise it returns null or skips the call. Registration follows the same pattern
 * as the conversation proxy, but unRegister runs the interface default before tearing down the
 * wrapped service.
 */
package com.dalvabex.pt1.features.messages.common.proxy

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.messages.common.iface.IMessageService

class MessageServiceProxy (private val imsgService: IMessageService, override var account: Account): IMessageService{
    override fun register(account: Account){
        super.register(account)
        if(isAccountEffective){
            imsgService.register(account)
        }
    }

    override fun unRegister() {
        super.unRegister()
        imsgService.unRegister()
    }

    /**
     * Removal is never gated, whereas observeMessage below only forwards when the wrapped
     * service's account is effective, so an observer added while inactive is never registered.
     */
    override fun removeObserve(observe: (IMMessage)->Unit) {
        imsgService.removeObserve(observe)
    }

    override suspend fun getLastTextImageVoiceMessage(userId: String): IMMessage? {
        // Gated on the wrapped service's flag, so a null result can come from this check as well
        // as from the wrapped lookup.
        return if(imsgService.isAccountEffective){
            imsgService.getLastTextImageVoiceMessage(userId)
        }else null
    }

    override suspend fun getLastTextImageVoiceMessageById(userId: String,msgId: String): IMMessage? {
        return if(imsgService.isAccountEffective){
            imsgService.getLastTextImageVoiceMessageById(userId,msgId)
        }else null
    }

    override fun observeMessage(observe : (IMMessage)->Unit){
        if(imsgService.isAccountEffective){
            imsgService.observeMessage(observe)
        }
    }

    override fun sendTextMessage(targetId: String, message: String, map: Map<String, Any?>?) {
        // The send methods run the interface defaults on this proxy instead of forwarding to
        // imsgService.
        super.sendTextMessage(targetId, message, map)
    }

    override fun sendMessage(message: IMMessage) {
        super.sendMessage(message)
    }

    override fun sendMessageLocal(message: IMMessage) {
        super.sendMessageLocal(message)
    }
}
