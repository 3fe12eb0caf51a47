/*
 * Keeps a sorted friend list for the contacts screen and publishes it through contactsLiveData.
 * Friend-change and blank-change notifications from the contacts service both call refresh, which
 * fetches friends and hands them to contactsChanged to replace the cached list, sort it with
 * FriendComparator, post it and mark the page loaded. logout empties the list instead.
 */
package com.dalvabex.pt1.features.messages.contacts

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.platform.BasePageStateViewModel
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.DDFriend
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUseSuspend
import java.util.Vector

class ContactsViewModel constructor(private val serviceManager: ServiceManager) :
    BasePageStateViewModel() {
    val contactsLiveData: MutableLiveData<List<DDFriend>> = MutableLiveData()
    /**
     * Working buffer reused on every refresh; contactsChanged and logout both post this same
     * instance rather than a copy.
     */
    private val contacts: Vector<DDFriend> = Vector()

    init {
        // Both notifications lead to the same full reload, so either kind of change refetches the
        // whole friend list.
        serviceManager.contactsService.addFriendsChangedObserve(::refresh)
        serviceManager.contactsService.addBlanksChangedObserve(::refresh)
    }

    private fun contactsChanged(changeContacts: List<DDFriend>) {
        this.contacts.clear()
        this.contacts.addAll(changeContacts)
        //排序
        java.util.Collections.sort(this.contacts, FriendComparator())
        contactsHandler(this.contacts)
    }

    @Synchronized
    private fun contactsHandler(needToHandleContacts: List<DDFriend>) {
        contactsLiveData.postValue(needToHandleContacts)
        AppLog.logInfo("Log.TAG_CONTACT", "contacts.size=========" + needToHandleContacts.size)
        //加载完成
        loadingSuccess()
    }

    fun logout() {
        synchronized(contacts) {
            contacts.clear()
            contactsLiveData.postValue(contacts)
        }
    }

    override fun onCleared() {
        super.onCleared()
        serviceManager.contactsService.removeFriendsChangedObserve(::refresh)
        serviceManager.contactsService.removeBlanksChangedObserve(::refresh)
    }

    override fun refresh() {
        fetchAndUseSuspend({ serviceManager.contactsService.getFriends() }, ::contactsChanged)
    }

}
