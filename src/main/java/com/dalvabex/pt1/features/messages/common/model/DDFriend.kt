/*
 * Pairs a contact with a Long date so both can go into an Android Parcel.
 */
package com.dalvabex.pt1.features.messages.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DDFriend(
        val contacts: Contacts,
        val date: Long
) : Parcelable
