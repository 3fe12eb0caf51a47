/*
 * Matches chat rooms by id as the same row, and redraws a row when the two are not equal.
 */
package com.dalvabex.pt1.features.search.v2

import androidx.recyclerview.widget.DiffUtil

import com.dalvabex.pt1.domain.ChatRoom

class Search2ChatRoomDiff : DiffUtil.ItemCallback<ChatRoom>() {
    override fun areItemsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean = oldItem == newItem
}
