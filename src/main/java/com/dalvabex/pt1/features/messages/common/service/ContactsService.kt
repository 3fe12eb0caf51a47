package com.dalvabex.pt1.features.messages.common.service

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify
import com.dalvabex.pt1.features.messages.common.model.Contacts
import com.dalvabex.pt1.features.messages.common.model.DDFriend
import com.dalvabex.pt1.features.messages.common.model.RelationshipStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ContactsService {

    private val myFriendsMutex = Mutex()

    private fun friendsChangedBlock(): suspend CoroutineScope.() -> Unit {
        return {
            for (callback in myFriendsChangedList) {
                callback()
            }
        }
    }

    private val blankObserve = Observer<BlackListChangedNotify> {
        // Each notification starts its own coroutine on Dispatchers.Default, so the order two
        // notifications are applied in can differ from the order they arrived.
        CoroutineScope(Dispatchers.Default).launch {
            // The lock makes each notification's blankList and myFriends updates apply as one step
            // against any other holder of myFriendsMutex.
            myFriendsMutex.withLock {
                // Additions run before removals, so an account in both lists of one notification
                // ends up out of blankList.
                blankList.addAll(it.addedAccounts)
                blankList.removeAll(it.removedAccounts)
                for (userId in it.addedAccounts) {
                    val targetFriend =
                        myFriends.find { friend -> friend.contacts.contactsInfo.userId == userId } ?: continue
                    // The entry is replaced, not edited. The rebuilt one keeps contactsInfo and
                    // date but is appended, so it moves to the end of myFriends.
                    myFriends.remove(targetFriend)
                    myFriends.add(
                        DDFriend(
                            Contacts(
                                targetFriend.contacts.contactsInfo,
                                true,
                                RelationshipStatus.MUTUAL
                            ),
                            targetFriend.date
                        )
                    )
                }
                for (userId in it.removedAccounts) {
                    val targetFriend =
                        myFriends.find { friend -> friend.contacts.contactsInfo.userId == userId } ?: continue
                    myFriends.remove(targetFriend)
                    myFriends.add(
                        DDFriend(
                            Contacts(
                                targetFriend.contacts.contactsInfo,
                                true,
                                RelationshipStatus.MUTUAL
                            ),
                            targetFriend.date
                        )
                    )
                }

                // Listeners are notified on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    // These callbacks run only after the lock is released, and they run without
                    // it.
                    for (callback in blanksChangedList) {
                        callback()
                    }
                }
            }
        }
    }


    private class UserIdMatches(userId: String) :
        ((DDFriend) -> Boolean) {
        private val mUserId = userId
        override fun invoke(p1: DDFriend): Boolean {
            return p1.contacts.contactsInfo.userId == mUserId
        }
    }

    /**
     * Matches on userId alone, so entries that differ in other fields still count as the same
     * user.
     */
    private class SameUserAs(otherFriend: DDFriend) :
        ((DDFriend) -> Boolean) {
        private val mOtherFriend = otherFriend
        override fun invoke(p1: DDFriend): Boolean {
            return p1.contacts.contactsInfo.userId == mOtherFriend.contacts.contactsInfo.userId
        }
    }
}
