package com.dalvabex.pt1.features.messages.contacts

import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.features.messages.common.model.Contacts

/**
 * One row per user id; a row is rebound when its blacklist flag or follow relationship changes.
 */
class FansAndLikesDiffCallback : DiffUtil.ItemCallback<Contacts>() {

    override fun areItemsTheSame(oldItem: Contacts, newItem: Contacts): Boolean =
        oldItem.contactsInfo.userId == newItem.contactsInfo.userId

    override fun areContentsTheSame(oldItem: Contacts, newItem: Contacts): Boolean =
        oldItem.inBlank == newItem.inBlank && oldItem.relationshipStatus == newItem.relationshipStatus
}
