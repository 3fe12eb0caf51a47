package com.dalvabex.pt1.features.messages.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 会话列表信息
 */
@Parcelize
data class Contacts(    val contactsInfo: ContactsInfo,
                        val inBlank: Boolean,
                        var relationshipStatus: RelationshipStatus) :Parcelable
