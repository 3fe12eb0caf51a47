/*
 * Ties the four messaging services to the login state. A login-status observer registers them with
 * the current account when logged in and unregisters them otherwise. Each service is built lazily
 * on first access, wrapped in a proxy and handed this manager's account. Registering also installs
 * the NIM custom attachment parser and the gift and tip view holders.
 */
package com.dalvabex.pt1.features.messages.common

import android.content.Context

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.db.DataBaseManage
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.SensitiveWordChecker
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.LoginStatus
import com.dalvabex.pt1.features.messages.common.iface.IContactsService
import com.dalvabex.pt1.features.messages.common.iface.IConversationService
import com.dalvabex.pt1.features.messages.common.iface.IMessageService
import com.dalvabex.pt1.features.messages.common.iface.ISystemMessageService
import com.dalvabex.pt1.features.messages.common.proxy.ContactsServiceProxy
import com.dalvabex.pt1.features.messages.common.proxy.ConversationServiceProxy
import com.dalvabex.pt1.features.messages.common.proxy.MessageServiceProxy
import com.dalvabex.pt1.features.messages.common.proxy.SystemMessageServiceProxy
import com.dalvabex.pt1.features.messages.common.service.ContactsService
import com.dalvabex.pt1.features.messages.common.service.ConversationResponseHistory
import com.dalvabex.pt1.features.messages.common.service.ConversationService
import com.dalvabex.pt1.features.messages.common.service.MessageService
import com.dalvabex.pt1.features.messages.common.service.SystemMessageService
import com.dalvabex.pt1.features.messages.p2p.action.gift.GiftAttachment
import com.dalvabex.pt1.features.messages.p2p.action.gift.GiftViewHolder
import com.dalvabex.pt1.features.messages.p2p.action.lm.TipViewHolder
import com.dalvabex.pt1.support.nim.CustomAttachParser
import com.dalvabex.pt1.util.AppLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServiceManager(val context: Context, val login: Login) {
    /**
     * These lateinit fields are assigned from outside after construction. The lazy builders below
     * read them, so reading one before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var beesAPI: BeesAPI
    lateinit var umbrellaAPI: UmbrellaAPI
    lateinit var conversationResponseHistory: ConversationResponseHistory
    lateinit var p2pFilter: SensitiveWordChecker
    /**
     * Empty until register copies in the logged-in account, and reset to empty by unRegister.
     */
    private var account: Account = Account.empty()

    /**
     * Built once under a lock, with whatever account holds at that moment. Later accounts reach
     * the service through its register call, not by rebuilding it.
     */
    val systemMessageService: ISystemMessageService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppLog.logInfo(TAG, "customService init")
        SystemMessageServiceProxy(SystemMessageService(account), account)
    }

    val messageService: IMessageService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppLog.logInfo(TAG, "customService init")
        MessageServiceProxy(MessageService(account, p2pFilter), account)
    }

    val contactsService: IContactsService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppLog.logInfo(TAG, "contactInfoService init")
        ContactsServiceProxy(
            ContactsService(
                account, beesAPI, umbrellaAPI, conversationResponseHistory, this
            ), account
        )
    }

    val conversationService: IConversationService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppLog.logInfo(TAG, "conversationService init")
        ConversationServiceProxy(
            ConversationService(
                context, DataBaseManage.appDatabase, this, conversationResponseHistory, account
            ), account
        )
    }

    /**
     * observeForever is never removed, so this manager stays subscribed for its whole life.
     * LiveData also delivers the current status at once if one is already set.
     */
    init {
        // Services follow the login state: registered when logged in, released otherwise
        login.statusLiveData.observeForever {
            if (it == LoginStatus.LOGINGED) {
                register()
            } else {
                unRegister()
            }
        }
    }

    fun register() {
        AppLog.logInfo(TAG, "ServiceManager register")
        // This logs before the assignment below, so it shows the previous account, which is empty
        // on the first login.
        AppLog.logInfo(TAG, "account ===== $account")
        // The account must be set before the service calls below, because the first access there
        // runs each lazy builder with this value.
        account = login.currentAccount

        NIMClient.getService(MsgService::class.java)
            .registerCustomAttachmentParser(CustomAttachParser(context, MetaData.apiPolicy))
        NimUIKit.registerMsgItemViewHolder(GiftAttachment::class.java, GiftViewHolder::class.java)
        NimUIKit.registerTipMsgViewHolder(TipViewHolder::class.java)


        contactsService.register(account)
        conversationService.register(account)
        systemMessageService.register(account)
        messageService.register(account)



    }

    fun unRegister() {
        // The work is posted to the main dispatcher on a fresh scope, so the teardown finishes
        // after this call returns, not during it.
        CoroutineScope(Dispatchers.Main).launch {
            AppLog.logInfo(TAG, "ServiceManager unRegister")
            // The account is cleared first, so a service built by this block gets the empty
            // account.
            account = Account.empty()
            systemMessageService.unRegister()
            contactsService.unRegister()
            conversationService.unRegister()
            messageService.unRegister()
        }
    }
}
