/*
 * Wraps the NIM messaging SDK for one-to-one chats behind IMessageService. Two queries fetch a
 * user's latest text, image or audio message: one bridges an asynchronous SDK callback into a
 * coroutine, the other uses a blocking lookup by id. register and unRegister toggle one receive
 * observer. That observer passes each incoming message to the listeners added via observeMessage,
 * then checks its content with the sensitive-word checker and, on a hit, stores a local tip in the
 * sender's chat.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.SensitiveWordChecker
import com.dalvabex.pt1.features.messages.common.iface.IMessageService
import com.dalvabex.pt1.util.AppLog

import java.util.ArrayList
import java.util.Calendar

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the account and the checker whose non-null classify result becomes the text of a tip
 * message.
 */
class MessageService(
    override var account: Account,
    private var p2pFilter: SensitiveWordChecker
) :
    IMessageService {


    /**
     * Resumes with the newest stored P2P text, image or audio message for userId, or null when
     * nothing is found; the coroutine stays suspended until the SDK callback fires.
     */
    override suspend fun getLastTextImageVoiceMessage(userId: String): IMMessage? =
        suspendCoroutine { continuation ->
            val sessionTypeEnum = SessionTypeEnum.P2P
            val time = Calendar.getInstance()
            // Calendar months are zero-based, so this is 1 February 2100, an anchor later than any
            // stored message.
            time.set(2100, 1, 1)
            val anchor =
                MessageBuilder.createEmptyMessage(userId, sessionTypeEnum, time.time.time)
            AppLog.logInfo("MsgService","msg==========$anchor")
            val types: List<MsgTypeEnum> =
                arrayListOf(MsgTypeEnum.text, MsgTypeEnum.image, MsgTypeEnum.audio)
            val start = Calendar.getInstance()
            start.set(1970, 1, 1)
            // Limit 1 with QUERY_OLD yields at most one message, the newest before the anchor and
            // after the 1970 bound.
            val pull =
                msgService.queryMessageListByTypes(
                    types,
                    anchor,
                    start.time.time,
                    QueryDirectionEnum.QUERY_OLD,
                    1, false
                )
            AppLog.logInfo("MsgService","continuation==========continuation")
            pull.setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {


                override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                    // Any code other than 200 resumes with null, so no error reaches the caller.
                    if (code == 200) {
                        AppLog.logInfo("MsgService","queryMessageListByTypes==========onSuccess")
                        if (result.isNullOrEmpty())
                            continuation.resume(null)
                        else {
                                continuation.resume(result[0])
                        }
                    }
                    else {
                        continuation.resume(null)
                    }
                }
            })
        }

    /**
     * Uses the SDK's blocking lookup on the calling thread and returns the first match or null.
     */
    override suspend fun getLastTextImageVoiceMessageById(
        userId: String,
        msgId: String
    ): IMMessage? =
        (msgService.queryMessageListByUuidBlock(

            listOf(msgId)
        ).let {
            if (it.isNullOrEmpty())
                null
            else
                it[0]
        })

    override fun observeMessage(observe: (IMMessage) -> Unit) {

        // Listeners run in insertion order; adding the same lambda twice makes it run twice per
        // message.
        observes.add(observe)
    }

    override fun register(account: Account) {
        super.register(account)
        msgObserve.observeReceiveMessage(incomingMessageObserver, true)

    }

    override fun removeObserve(observe: (IMMessage) -> Unit) {
        // Removes only the first entry equal to the given lambda, so callers must pass the same
        // instance they added.
        observes.remove(observe)
    }

    override fun unRegister() {
        msgObserve.observeReceiveMessage(incomingMessageObserver, false)
        super.unRegister()
    }

    private val observes = ArrayList<(IMMessage) -> Unit>()



    private val incomingMessageObserver =
        object : Observer<List<IMMessage>> {


            override fun onEvent(messages: List<IMMessage>) {
                // Every listener sees a message before the filter runs; null content is checked as
                // an empty string.
                messages.forEach { message ->
                    for (observe in observes) {
                        observe.invoke(message)
                    }
                    p2pFilter.classify(message.content ?: "")?.let {
                        val tipMessage =
                            MessageBuilder.createTipMessage(
                                message.fromAccount,
                                SessionTypeEnum.P2P
                            )
                        tipMessage.content = it
                        val config = CustomMessageConfig()
                        // The tip is kept out of the unread count and given success status before
                        // being stored locally.
                        config.enableUnreadCount = false
                        tipMessage.config = config
                        tipMessage.status = MsgStatusEnum.success
                        sendMessageLocal(tipMessage)
                    }
                }
            }
        }


}
