/*
 * Pairs a contact's profile with its conversation state as one Parcelable unit.
 */
package com.dalvabex.pt1.features.messages.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConversationContent(var contactsInfo: ContactsInfo,
                               var conversationInfo:ConversationInfo): Parcelable, Cloneable {

    /**
     * Shallow copy via Object.clone; both copies share the same contactsInfo and conversationInfo
     * objects.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
