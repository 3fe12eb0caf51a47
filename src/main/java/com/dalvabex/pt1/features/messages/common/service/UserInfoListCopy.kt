/*
 * Returns a new shallow ArrayList holding the same ContactsInfo elements in the same order.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.dalvabex.pt1.features.messages.common.model.ContactsInfo

suspend fun ArrayList<ContactsInfo>.copyUserInfoList(): ArrayList<ContactsInfo> {
    return ArrayList(this)
}
