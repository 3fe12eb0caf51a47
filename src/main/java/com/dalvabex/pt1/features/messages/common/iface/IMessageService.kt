/*
 * Declares message access on top of IBaseService: adding and removing callbacks that receive each
 * new IMMessage, and suspending lookups for a contact's latest text, image or voice message,
 * optionally by message id, with a nullable result.
 */
package com.dalvabex.pt1.features.messages.common.iface

import com.netease.nimlib.sdk.msg.model.IMMessage

interface IMessageService : IBaseService {

    /**
     * 监听最新的Message消息，包括发送给自己的，自己发出的
     */
    fun observeMessage(observe: (IMMessage) -> Unit)

    fun removeObserve(observe: (IMMessage) -> Unit)

    /**
     * 获取某个联系人，进入聊天界面时，最后的消息
     */
    suspend fun getLastTextImageVoiceMessage(userId: String): IMMessage?

    suspend fun getLastTextImageVoiceMessageById(
        userId: String,
        msgId: String
    ): IMMessage?

}
