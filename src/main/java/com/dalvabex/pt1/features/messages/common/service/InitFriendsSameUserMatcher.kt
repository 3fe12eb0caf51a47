/*
 * Matches a DDFriend whose contacts userId equals that of the friend nc given at construction.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.dalvabex.pt1.features.messages.common.model.DDFriend

class InitFriendsSameUserMatcher(private val nc: DDFriend) : (DDFriend) -> Boolean {
    operator override fun invoke(v: DDFriend): Boolean {
        return v.contacts.contactsInfo.userId == nc.contacts.contactsInfo.userId
    }
}
