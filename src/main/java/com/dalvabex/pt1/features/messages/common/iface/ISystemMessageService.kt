/*
 * Declares a service, extending IBaseService, for system messages: receivers register or
 * unregister to be notified for a list of agreements, and suspending queries fetch the messages or
 * unread count for given agreements.
 */
package com.dalvabex.pt1.features.messages.common.iface

import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.features.messages.agreement.SystemMessageAgreement

interface ISystemMessageService:IBaseService {

    //添加系统消息监听
    fun addObserverSystemMessage(agreementReceiver: IAgreementReceiver, systemMessageAgreements: List<SystemMessageAgreement<*>>)

    //删除系统消息监听
    fun removeObserverSystemMessage(agreementReceiver: IAgreementReceiver)

    suspend fun getAgreementsSystemMessages(agreements: List<SystemMessageAgreement<*>>):List<SystemMessage>

    suspend fun getAgreementsSystemMessageUnReadCount(agreements: List<SystemMessageAgreement<*>>): Int

    fun cleanSystemMessage()
}
