/*
 * Declares the conversation side of the messaging layer on top of IBaseService. It covers
 * registering push dispatching, marking when the user enters or leaves the conversation and
 * system-session screens, listing and deleting conversations, and resetting unread counts for
 * system messages and fans. observeFans is bound to a LifecycleOwner, while the other observers
 * come in add and remove pairs.
 */
package com.dalvabex.pt1.features.messages.common.iface

import androidx.lifecycle.LifecycleOwner
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.features.messages.common.model.ConversationContent

interface IConversationService : IBaseService {
    /**
     * 注册推送回调
     */
    fun registerDispatcher()


    /**
     * 解除推送
     */
    fun unRegisterDispatcher()

    /**
     * Delivers an Int to call and is tied to the owner's lifecycle, with no matching remove
     * method.
     */
    fun observeFans(owner: LifecycleOwner, call: (Int) -> Unit)

    fun addSystemMessageObserver(function: (List<SystemMessage>) -> Unit)

    fun removeSystemMessageObserver(function: (List<SystemMessage>) -> Unit)

    /**
     * 在进入聊天界面时，将某个联系人的消息标为已读
     */
    fun cleanUnRead(userId: String)

    fun leaveChat()

    fun inConversation()

    fun outConversation()

    fun inSystemSession()

    fun outSystemSession()

    /**
     * 拉取会话数据
     */
    suspend fun getConversations(
        hasSystem: Boolean = true, hasCustomer: Boolean = true, hasStranger: Boolean = true,
        hasFriend: Boolean = true, hasResponded: Boolean = true, hasNotResponded: Boolean = true
    ): List<ConversationContent>

    fun addConversationObserve(function: () -> Unit)

    fun removeConversationObserve(function: () -> Unit)

    suspend fun deleteConversation(contactsId: String)

    fun ignoreStrangerMessage(ignore: Boolean)

    suspend fun cleanSystemMessage()

    /**
     * 返回未读粉丝消息的联系人
     */
    suspend fun getFansUnReadCount(): List<String>

    fun setChatAccount(account: String)

    suspend fun resetSystemConversationUnReadCount()

    suspend fun resetFansUnRead(contactId: String)

    suspend fun resetAllFansUnRead()

}
