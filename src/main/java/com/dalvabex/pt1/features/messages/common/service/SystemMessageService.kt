/*
 * Receives custom notifications and parses their JSON content into BaseSystemMessage objects. It
 * queues them and delivers each one to every registered receiver whose agreements match it. When a
 * matching agreement asks for disk caching, the message is stored through the DAO, and the stored
 * row is put at the front of the in-memory lists kept for the agreement-class lists it matches.
 * getAgreementsSystemMessages fills those lists from the database on the first request for each
 * agreement-class list. Notifications arrive only between register and unRegister.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.google.gson.Gson
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.dalvabex.pt1.db.DataBaseManage
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.db.message.SystemMessageDao
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.messages.agreement.SystemMessageAgreement
import com.dalvabex.pt1.features.messages.common.iface.IAgreementReceiver
import com.dalvabex.pt1.features.messages.common.iface.ISystemMessageService
import com.dalvabex.pt1.features.messages.common.model.BaseSystemMessage
import com.dalvabex.pt1.util.AppLog
import java.util.Collections
import java.util.LinkedList
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SystemMessageService(override var account: Account) : ISystemMessageService {

    private val gson = Gson()
    /**
     * Parsed messages waiting for dispatch; the observer adds to the tail and dispatchers pops
     * from the head, one message per call.
     */
    private val systemDeque =  ConcurrentLinkedDeque<BaseSystemMessage>()

    /**
     * Keeps a second drain coroutine from starting while one is running; process sets it and
     * dispatchers clears it once the queue is empty.
     */
    private var isProcess = false
    private val systemMessageDao: SystemMessageDao by lazy {
        DataBaseManage.appDatabase.systemMessageDao()
    }
    private val observerHashMap = ConcurrentHashMap<IAgreementReceiver, List<SystemMessageAgreement<*>>>()
    /**
     * Keys are agreement-class lists in the order the caller passed them, so the same agreements
     * in a different order get a separate entry.
     */
    private val systemMessageByAgreements = ConcurrentHashMap<List<Class<SystemMessageAgreement<*>>>, List<SystemMessage>>()
    /**
     * Marks a message as already written to disk during its dispatch, so a second caching
     * agreement on another receiver does not store it again.
     */
    private val systemContentIsCached = ConcurrentHashMap<BaseSystemMessage,Boolean>()
    private val systemObserver = object :Observer<CustomNotification>{
        override fun onEvent(customMessage: CustomNotification) {
            parseContent(customMessage)?.let {
                systemDeque.add(it)
                process()
            }
        }
    }




    /**
     * Any parse failure returns null, so the observer drops malformed content; time and jsonStr
     * come from the notification itself, not from the JSON body.
     */
    private fun parseContent(customNotification: CustomNotification):BaseSystemMessage?{
        return try {
            AppLog.logWarning("CustomService","parseContent${customNotification.content}")
            gson.fromJson(customNotification.content,BaseSystemMessage::class.java)
                .apply {
                    this.time = customNotification.time
                    this.jsonStr = customNotification.content
                }
        }catch (e:Exception){
            null
        }
    }

    @Synchronized
    private fun process(){
        if (!isProcess){
            isProcess = true
            // Starts a new scope on the Default dispatcher that is not tied to any lifecycle.
            CoroutineScope(Dispatchers.Default).launch {
                dispatchers()
            }
        }
    }
    @Synchronized
    private fun refreshCache(pop:BaseSystemMessage,message: SystemMessage?){
        message?:return
        systemMessageByAgreements.forEach { (t, u) ->
            var isUpdate = false
            t.forEach {
                // Creates a fresh agreement per class by reflection, so each agreement class needs
                // a no-argument constructor; one match among the classes is enough to update that
                // list.
                it.newInstance().isAgreement(pop).let {result->
                    if (result) isUpdate = true
                }
            }
            if (isUpdate){
                // Replaces the list with a copy that has the new row at index 0, so callers
                // holding the old list do not see it change.
                systemMessageByAgreements[t] = Vector<SystemMessage>(u).apply {
                    this@apply.add(0,message)
                }
            }
        }
    }
    override fun addObserverSystemMessage(agreementReceiver: IAgreementReceiver, systemMessageAgreements: List<SystemMessageAgreement<*>>) {
       // Copies the caller's list; registering the same receiver again replaces its agreements.
       observerHashMap[agreementReceiver] = Vector<SystemMessageAgreement<*>>(systemMessageAgreements)
    }

    private suspend fun cache(pop:BaseSystemMessage,agreement:SystemMessageAgreement<*>):SystemMessage?{
        val message = SystemMessage(
            0,
            pop.type?:"",
            accountUserId,
            pop.time,
            agreement.getCacheContent(pop)?:"",
            pop.jsonStr?:"",
            false
        )
        systemMessageDao.addSystemMessage(message)
        AppLog.logWarning("CustomService","cache======$message")
        // Reads the last row back after the insert, so refreshCache gets the stored row rather
        // than the local object.
        return systemMessageDao.getLastSystemMessage(accountUserId)

    }
    override fun cleanSystemMessage() {
        // Keeps the keys but empties their lists, so later queries for those agreements return an
        // empty list instead of reloading from the database.
        val keys = systemMessageByAgreements.keys()
        val keyList = Collections.list(keys)
        systemMessageByAgreements.clear()
        keyList.forEach {
            systemMessageByAgreements[it] = emptyList()
        }
    }

    @Synchronized
    private suspend fun dispatchers(){
        if (systemDeque.isEmpty()) {
            return
        }

        // An exception stops delivery of this message to the remaining agreements, but it is
        // logged and the queue keeps draining.
        val pop = systemDeque.pop()
        try {
        observerHashMap.forEach { (recever, agreements) ->
            agreements.forEach { agreement ->
                if (agreement.isAgreement(pop)){
                    val cacheContent = agreement.parseAgreement(pop)
                    if (agreement.isCacheDisk && systemContentIsCached[pop]!=true ){
                        systemContentIsCached[pop]=true
                        val cacheObj = cache(pop,agreement)
                        refreshCache(pop,cacheObj)
                    }
                    recever.onReceiver(cacheContent)
                }
            }
        }
        } catch (e: Exception) {
            AppLog.logWarning("CustomService","dispatch error $e")
        } finally {
            // Removed whether dispatch succeeds or fails, so the map does not keep processed
            // messages.
            systemContentIsCached.remove(pop)
        }
        if (systemDeque.size>0){
            // Recurses once per remaining message, draining the queue inside the same coroutine.
            dispatchers()
        }else{
            isProcess = false
        }

    }

    override suspend fun getAgreementsSystemMessages(agreements:List<SystemMessageAgreement<*>>):List<SystemMessage> {
        if (agreements.isEmpty())return emptyList()
        val agreementsClasses =  arrayListOf<Class<SystemMessageAgreement<*>>>().apply {
            agreements.forEach {  agreement ->
                add(agreement.javaClass)
            }
        }
        // A cached list is returned as it is, including the empty list left by cleanSystemMessage.
        systemMessageByAgreements[agreementsClasses]?.let { return it }

        return systemMessageDao.getMessages(accountUserId)
            .let {
                LinkedList(it).apply {
                    // drop messages that match none of the given agreements
                    this.removeAll {
                        // A row is kept if any agreement matches it; once one matches, notMatched
                        // stays false. For example, with agreements A and B, a row matching only B
                        // is kept.
                        var notMatched = true
                        agreements.forEach {  agreement->
                            if (notMatched){
                                notMatched = !agreement.isAgreement(BaseSystemMessage(
                                    it.type,
                                    it.json,
                                    it.uid.toString(),
                                    it.time
                                ))
                            }
                        }
                        notMatched
                    }
                }
            }
            .apply { systemMessageByAgreements[agreementsClasses] =this }
    }

    override suspend fun getAgreementsSystemMessageUnReadCount(agreements:List<SystemMessageAgreement<*>>):Int {
        // Counts only the rows still unread in the cached or newly loaded list.
        return getAgreementsSystemMessages(agreements).count { !it.isRead }
    }

    override fun register(account: Account) {
        super.register(account)
        // true subscribes the observer; unRegister passes false to unsubscribe it.
        msgObserve.observeCustomNotification(systemObserver,true)
        AppLog.logWarning("CustomService","register")
    }

    override fun unRegister() {
        systemMessageByAgreements.clear()
        msgObserve.observeCustomNotification(systemObserver,false)
        super.unRegister()
        AppLog.logWarning("CustomService","unRegister")
    }

    override fun removeObserverSystemMessage(agreementReceiver: IAgreementReceiver) {
        observerHashMap.remove(agreementReceiver)
    }

}
