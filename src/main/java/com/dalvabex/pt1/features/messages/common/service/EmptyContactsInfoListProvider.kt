/*
 * Maps any Failure to a new empty ArrayList of ContactsInfo, ignoring the failure itself, as a
 * fallback list.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.features.messages.common.model.ContactsInfo

object EmptyContactsInfoListProvider : (Failure) -> ArrayList<ContactsInfo> {
    override operator fun invoke(v: Failure): ArrayList<ContactsInfo> {
        return arrayListOf()
    }
}
