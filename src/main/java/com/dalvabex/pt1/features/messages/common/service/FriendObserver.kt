/*
 * Keeps ContactsService.myFriends in step with friend change notifications from the IM SDK. Each
 * event is handled on a Default-dispatcher coroutine under myFriendsMutex. Added or updated
 * accounts get their user info looked up, and each one becomes a DDFriend with MUTUAL status, its
 * blank flag and its friend time. These replace older entries for the same users, pending delayed
 * extension changes are applied, and deleted accounts are dropped. After that, onFriendsChanged
 * runs on the Main dispatcher.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify
import com.dalvabex.pt1.features.messages.common.model.Contacts
import com.dalvabex.pt1.features.messages.common.model.DDFriend
import com.dalvabex.pt1.features.messages.common.model.RelationshipStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class FriendObserver<T>(private val contactsService: ContactsService) : Observer<FriendChangedNotify> {

    override fun onEvent(changedNotify: FriendChangedNotify?) {
        CoroutineScope(Dispatchers.Default).launch {
            // Holding myFriendsMutex for the whole update means no other holder of the mutex can
            // read myFriends between an entry's removal and its re-adding.
            contactsService.myFriendsMutex.withLock {
                val contactsList =
                    contactsService.compatibleOldVersion(changedNotify!!.addedOrUpdatedFriends)
                val contactsPairsList = contactsService.queryUserInfoFromCacheAndService(
                    contactsList.map { it.account })

                val trueAddedFriends: MutableList<DDFriend> = arrayListOf()
                contactsPairsList.forEach { (accId, userInfo) ->
                    trueAddedFriends.add(
                        DDFriend(
                            Contacts(
                                userInfo, contactsService.isUserInBlank(accId),
                                RelationshipStatus.MUTUAL
                            ), contactsService.getFriendTime(accId)
                        )
                    )
                }

                // Drop stale entries of the same users before adding the fresh ones
                if (contactsService.myFriends.isNotEmpty()) {
                    trueAddedFriends.forEach {
                        contactsService.myFriends.removeAll { friend ->
                            friend.contacts.contactsInfo.userId == it.contacts.contactsInfo.userId
                        }
                    }
                }

                // Users waiting in delayAddUsers or delayRemovedUsers get their IM extension added
                // or deleted now that they appear as friends. They also leave the queue, so this
                // happens only once per queued entry.
                trueAddedFriends.forEach {
                    if (contactsService.delayAddUsers.contains(it.contacts.contactsInfo.userId)) {
                        contactsService.delayAddUsers.remove(it.contacts.contactsInfo.userId)
                        contactsService.addImExtension(it.contacts.contactsInfo.userId)
                    }
                    if (contactsService.delayRemovedUsers.contains(it.contacts.contactsInfo.userId)) {
                        contactsService.delayRemovedUsers.remove(it.contacts.contactsInfo.userId)
                        contactsService.deleteImExtension(it.contacts.contactsInfo.userId)
                    }
                }

                contactsService.myFriends.addAll(trueAddedFriends)

                // Deletions run after additions, so an account that is both added and deleted in
                // one notification ends up absent from myFriends.
                changedNotify.deletedFriends.forEach { it ->
                    contactsService.myFriends.removeAll { friend ->
                        friend.contacts.contactsInfo.userId == it
                    }
                }

                // onFriendsChanged is only posted to Main and not awaited, so the mutex is
                // released without waiting for it.
                CoroutineScope(Dispatchers.Main).launch {
                    contactsService.onFriendsChanged()
                }
            }
        }
    }


}
