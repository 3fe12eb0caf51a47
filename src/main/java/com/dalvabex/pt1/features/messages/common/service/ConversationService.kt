/*
 * Builds and maintains the message-tab conversation list from the NIM recent contacts, the stored
 * system conversation and an in-memory set of unread followers. register subscribes to incoming
 * P2P messages, recent-contact changes and system agreements. Those callbacks post notifications,
 * update the system row and the fans set, and then fire the conversation observers on the main
 * thread; the observers are expected to call getConversations again. The screens set the flags (in
 * a chat, in the system session, taking orders, ignoring strangers), and those flags decide which
 * notifications appear and how the unread counts grow. unRegister undoes register and forgets the
 * unread fans.
 */
package com.dalvabex.pt1.features.messages.common.service

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.R
import com.dalvabex.pt1.db.AppDatabase
import com.dalvabex.pt1.db.message.SystemConversation
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.features.messages.agreement.DispatchOrderAgreement
import com.dalvabex.pt1.features.messages.agreement.DispatchOrderMsg
import com.dalvabex.pt1.features.messages.agreement.Follow
import com.dalvabex.pt1.features.messages.agreement.FollowAgreement
import com.dalvabex.pt1.features.messages.agreement.SystemAgreement
import com.dalvabex.pt1.features.messages.agreement.SystemMessageAgreement
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.iface.IAgreementReceiver
import com.dalvabex.pt1.features.messages.common.iface.IConversationService
import com.dalvabex.pt1.features.messages.common.model.ContactsInfo
import com.dalvabex.pt1.features.messages.common.model.ConversationContent
import com.dalvabex.pt1.features.messages.common.model.ConversationInfo
import com.dalvabex.pt1.features.messages.common.model.ConversationType
import com.dalvabex.pt1.features.messages.common.model.CustomerId
import com.dalvabex.pt1.features.messages.common.model.FansId
import com.dalvabex.pt1.features.messages.common.model.RespondedId
import com.dalvabex.pt1.features.messages.common.model.SystemId
import com.dalvabex.pt1.features.messages.contacts.SocialContactPage
import com.dalvabex.pt1.features.messages.conversation.ConversationComparator
import com.dalvabex.pt1.features.messages.view.showNotRespondedNotification
import com.dalvabex.pt1.features.messages.view.showRespondedNotification
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements IConversationService on the NIM recent contacts and the stored system messages: builds
 * the conversation list (system, customer service, friends, replied chats and the "打招呼" row of
 * the not-yet-replied ones), keeps the unread fans, and posts the chat notifications.
 */
class ConversationService(
    private val context: Context,
    private val appDatabase: AppDatabase,
    private val serviceManager: ServiceManager,
    private val conversationResponseHistory: ConversationResponseHistory,
    override var account: Account
) : IConversationService, IAgreementReceiver {

    /**
     * Copy-on-write lists let an observer add or remove itself while a forEach over the list is
     * running.
     */
    private val conversationObserves = CopyOnWriteArrayList<() -> Unit>()
    private val systemMessageObserves = CopyOnWriteArrayList<(List<SystemMessage>) -> Unit>()

    /**
     * Holds one entry per follower id, so a repeated follow counts once. For example, follows from
     * A, B and A again give a size of 2. Insertion order is kept, and the set is emptied on
     * register, on unRegister and by resetAllFansUnRead.
     */
    private val fansUnRead = Collections.synchronizedSet(LinkedHashSet<String>())
    /**
     * Carries the size of fansUnRead. It is posted, not set, because onReceiver may run off the
     * main thread.
     */
    private val fansLiveData = MutableLiveData<Int>()

    /**
     * While true, no P2P message raises a notification.
     */
    private var isInConversation = false
    private var isInSystemSession = false
    private var isIgnoreStranger = false
    private var isReceiveDispatcher = false
    /**
     * The id of the chat that is open on screen. Messages from it get no notification, and
     * leaveChat sets it back to "".
     */
    private var chatAccount = ""

    private val systemMessageDao by lazy { appDatabase.systemMessageDao() }
    private val systemConversationDao by lazy { appDatabase.systemConversationDao() }

    /**
     * Any change to the recent contacts only tells the observers to rebuild; the list they get
     * comes from getConversations.
     */
    private val recentContactObserver = Observer<List<RecentContact>> { conversationChanged() }

    /**
     * Only P2P, non-tip messages from someone other than the user and the open chat are kept. The
     * whole batch is skipped while isInConversation is set. Friends, and chats the user has
     * replied to, get the responded notification. Everyone else gets the not-responded one unless
     * strangers are ignored.
     */
    private val incomingMessageObserver = Observer<List<IMMessage>> { messages ->
        CoroutineScope(Dispatchers.Main).launch {
            messages.filter {
                it.sessionType == SessionTypeEnum.P2P && it.msgType != MsgTypeEnum.tip &&
                    it.fromAccount != accountUserId && it.fromAccount != chatAccount
            }.forEach { message ->
                if (isInConversation) return@forEach
                if (serviceManager.contactsService.isFriend(message.fromAccount) ||
                    conversationResponseHistory.isConversationHasResponse(accountUserId, message.fromAccount)
                ) {
                    context.showRespondedNotification(message)
                } else if (!isIgnoreStranger) {
                    context.showNotRespondedNotification(message)
                }
            }
        }
    }

    /**
     * These agreement types are used to read the stored system messages. Order-dispatch messages
     * count only while registerDispatcher is on.
     */
    private fun systemAgreements(): List<SystemMessageAgreement<*>> =
        if (isReceiveDispatcher) listOf(SystemAgreement(), DispatchOrderAgreement()) else listOf(SystemAgreement())

    override fun register(account: Account) {
        super.register(account)
        fansUnRead.clear()
        // register subscribes to all three agreement types whatever the dispatcher flag is.
        // onReceiver then drops the dispatch messages when the flag is off.
        msgObserve.observeReceiveMessage(incomingMessageObserver, true)
        msgObserve.observeRecentContact(recentContactObserver, true)
        serviceManager.systemMessageService.addObserverSystemMessage(
            this, listOf(SystemAgreement(), DispatchOrderAgreement(), FollowAgreement())
        )
    }

    override fun unRegister() {
        // Unsubscribes the same observers that register added.
        msgObserve.observeReceiveMessage(incomingMessageObserver, false)
        msgObserve.observeRecentContact(recentContactObserver, false)
        serviceManager.systemMessageService.removeObserverSystemMessage(this)
        fansUnRead.clear()
        super.unRegister()
    }

    override suspend fun onReceiver(parseAgreement: Any?) {
        // Order invitations count only while the user takes orders (registerDispatcher).
        if (parseAgreement is DispatchOrderMsg && !isReceiveDispatcher) return
        // A follow with an empty userId changes nothing, but it still reaches conversationChanged
        // below.
        if (parseAgreement is Follow) {
            if (parseAgreement.userId.isNotEmpty()) {
                fansUnRead.add(parseAgreement.userId)
                fansLiveData.postValue(fansUnRead.size)
            }
        } else {
            // The first item of the list is taken as the newest message. If the list is empty, the
            // method returns before any observer is notified.
            val systemMessages = serviceManager.systemMessageService.getAgreementsSystemMessages(systemAgreements())
            val last = systemMessages.firstOrNull() ?: return
            // The one row per user that the system conversation shows: last message and unread count.
            val unReadCount = if (isInSystemSession) 0 else 1
            val systemConversation = systemConversationDao.getSystemConversation(accountUserId)
            if (systemConversation == null) {
                systemConversationDao.addSystemConversation(SystemConversation(0, last.content, accountUserId, last.time, unReadCount))
            } else {
                systemConversationDao.updateSystemConversation(
                    systemConversation.copy(lastMsg = last.content, lastTime = last.time,
                        unReadCount = if (isInSystemSession) 0 else systemConversation.unReadCount + 1)
                )
            }
            withContext(Dispatchers.Main) {
                // System-message observers get the full list on the main thread.
                systemMessageObserves.forEach { it(systemMessages) }
            }
        }
        conversationChanged()
    }

    /**
     * Each call launches a new coroutine on the main dispatcher. Observers therefore run later,
     * not inside the caller.
     */
    private fun conversationChanged() {
        CoroutineScope(Dispatchers.Main).launch {
            conversationObserves.forEach { it() }
        }
    }

    override fun registerDispatcher() {
        isReceiveDispatcher = true
    }

    override fun unRegisterDispatcher() {
        isReceiveDispatcher = false
    }

    override fun observeFans(owner: LifecycleOwner, call: (Int) -> Unit) {
        // A LiveData with no value yet, or a null value, reaches the caller as 0.
        fansLiveData.observe(owner, androidx.lifecycle.Observer { call(it ?: 0) })
    }

    override fun addSystemMessageObserver(function: (List<SystemMessage>) -> Unit) {
        systemMessageObserves.add(function)
    }

    override fun removeSystemMessageObserver(function: (List<SystemMessage>) -> Unit) {
        systemMessageObserves.remove(function)
    }

    override fun cleanUnRead(userId: String) {
        msgService.clearUnreadCount(userId, SessionTypeEnum.P2P)
    }

    override fun setChatAccount(account: String) {
        // The id is stored locally for the notification filter and also passed to msgService for
        // P2P.
        chatAccount = account
        msgService.setChattingAccount(account, SessionTypeEnum.P2P)
    }

    /**
     * Clears both the local filter and the id held by msgService.
     */
    override fun leaveChat() {
        chatAccount = ""
        msgService.setChattingAccount(null, SessionTypeEnum.P2P)
    }

    override fun inConversation() {
        isInConversation = true
    }

    override fun outConversation() {
        isInConversation = false
    }

    override fun inSystemSession() {
        isInSystemSession = true
        // Resets the stored unread count to 0 in a new coroutine on the IO dispatcher, then tells
        // the observers.
        CoroutineScope(Dispatchers.IO).launch { resetSystemConversationUnReadCount() }
    }

    override fun outSystemSession() {
        isInSystemSession = false
    }

    /**
     * Each flag adds one kind of row. The fans row comes under hasSystem. Every recent P2P contact
     * becomes exactly one of friend, responded or not-responded. hasStranger adds one row that
     * sums up the not-responded chats. The final order comes from ConversationComparator, not from
     * the order the rows are built in.
     */
    override suspend fun getConversations(
        hasSystem: Boolean, hasCustomer: Boolean, hasStranger: Boolean,
        hasFriend: Boolean, hasResponded: Boolean, hasNotResponded: Boolean
    ): List<ConversationContent> {
        val conversations = ArrayList<ConversationContent>()
        if (hasSystem) {
            systemConversationDao.getSystemConversation(accountUserId)?.let {
                conversations.add(
                    ConversationContent(
                        ContactsInfo.getSystemInfo(),
                        ConversationInfo(it.lastMsg, SystemId, it.lastTime, it.unReadCount, type = ConversationType.SYSTEM)
                    )
                )
            }
            // The fans row appears only when hasSystem is set and at least one follower is unread.
            // Its unread count is the number of distinct follower ids.
            if (fansUnRead.isNotEmpty()) {
                conversations.add(
                    ConversationContent(
                        // named as the fans page, with the code's contact icon
                        ContactsInfo(SocialContactPage.Fans.title, FansId, _avatar = Avatar("android.resource://${context.packageName}/${R.drawable.contact_avatar}")),
                        ConversationInfo(contactId = FansId, unReadCount = fansUnRead.size, type = ConversationType.FANS)
                    )
                )
            }
        }
        if (hasCustomer) {
            conversations.add(
                ConversationContent(
                    ContactsInfo.getCustomerInfo(),
                    ConversationInfo(contactId = CustomerId, type = ConversationType.CUSTOMER_SERVICE)
                )
            )
        }
        val recentContacts = msgService.queryRecentContactsBlock().filter { it.sessionType == SessionTypeEnum.P2P }
        // One batch lookup serves every contact. A contact it does not return is shown with the
        // unknown-user info.
        val contactsInfos =
            serviceManager.contactsService.queryUserInfoFromCacheAndService(recentContacts.map { it.contactId })
        val strangers = ArrayList<ConversationContent>()
        for (recentContact in recentContacts) {
            val contactId = recentContact.contactId
            // The friend check comes first, so a friend the user has replied to is still FRIEND.
            val type = when {
                serviceManager.contactsService.isFriend(contactId) -> ConversationType.FRIEND
                conversationResponseHistory.isConversationHasResponse(accountUserId, contactId) -> ConversationType.RESPONDED
                else -> ConversationType.NOT_RESPONDED
            }
            val conversation = ConversationContent(
                contactsInfos[contactId] ?: ContactsInfo.getUnKnowInfo(),
                ConversationInfo(
                    recentContact.content ?: "", contactId, recentContact.time,
                    recentContact.unreadCount, recentContact.fromAccount ?: "", type
                )
            )
            when (type) {
                ConversationType.FRIEND -> if (hasFriend) conversations.add(conversation)
                ConversationType.RESPONDED -> if (hasResponded) conversations.add(conversation)
                else -> {
                    // Every not-responded chat is collected here even when hasNotResponded is
                    // false, so the summary row can still be built from them.
                    strangers.add(conversation)
                    if (hasNotResponded) conversations.add(conversation)
                }
            }
        }
        if (hasStranger && strangers.isNotEmpty()) {
            // strangers is non-empty here. For example, chats with lastDate 100 (2 unread) and 250
            // (3 unread) give a row with the message and time of the second chat and 5 unread.
            val last = strangers.maxByOrNull { it.conversationInfo.lastDate }!!
            conversations.add(
                ConversationContent(
                    ContactsInfo.getStrangerInfo(),
                    ConversationInfo(
                        last.conversationInfo.lastMsg, RespondedId, last.conversationInfo.lastDate,
                        strangers.sumOf { it.conversationInfo.unReadCount }, type = ConversationType.STRANGER
                    )
                )
            )
        }
        // Sorts the list in place before returning it.
        Collections.sort(conversations, ConversationComparator())
        return conversations
    }

    override fun addConversationObserve(function: () -> Unit) {
        conversationObserves.add(function)
    }

    override fun removeConversationObserve(function: () -> Unit) {
        conversationObserves.remove(function)
    }

    /**
     * The system row clears the stored system messages, the "打招呼" row every not-yet-replied
     * chat; any other id is one chat.
     */
    override suspend fun deleteConversation(contactsId: String) {
        when (contactsId) {
            SystemId -> cleanSystemMessage()
            // Lists only the not-responded chats and deletes each of them, so friends and
            // responded chats stay.
            RespondedId -> getConversations(false, false, false, false, false, true).forEach {
                msgService.deleteRecentContact2(it.conversationInfo.contactId, SessionTypeEnum.P2P)
            }
            else -> msgService.deleteRecentContact2(contactsId, SessionTypeEnum.P2P)
        }
        // Observers are told after every delete, including the system case.
        conversationChanged()
    }

    override fun ignoreStrangerMessage(ignore: Boolean) {
        isIgnoreStranger = ignore
    }

    override suspend fun cleanSystemMessage() {
        // Only the message delete is moved to IO. The row delete and the system message service's
        // cleanup run on the caller's dispatcher.
        withContext(Dispatchers.IO) { systemMessageDao.cleanSystemMessages(accountUserId) }
        systemConversationDao.cleanSystemConversationByUid(accountUserId)
        serviceManager.systemMessageService.cleanSystemMessage()
    }

    /**
     * Returns a copy of the follower ids, not a number, so the caller can use it while the set
     * changes.
     */
    override suspend fun getFansUnReadCount(): List<String> = ArrayList(fansUnRead)

    override suspend fun resetSystemConversationUnReadCount() {
        // Does nothing to the database when the user has no system row, but the observers are
        // still told.
        systemConversationDao.getSystemConversation(accountUserId)?.let {
            systemConversationDao.updateSystemConversation(it.copy(unReadCount = 0))
        }
        conversationChanged()
    }

    override suspend fun resetFansUnRead(contactId: String) {
        // Removing an id that is not in the set leaves the size unchanged, and that size is posted
        // again anyway.
        fansUnRead.remove(contactId)
        fansLiveData.postValue(fansUnRead.size)
        conversationChanged()
    }

    override suspend fun resetAllFansUnRead() {
        fansUnRead.clear()
        fansLiveData.postValue(0)
        conversationChanged()
    }
}
