package com.dalvabex.pt1.features.rooms.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.domain.ChatRoom

/**
 * Rooms are the same item when their ids match, and unchanged when they are equal.
 */
fun diffCallback(): DiffUtil.ItemCallback<ChatRoom> = object : DiffUtil.ItemCallback<ChatRoom>() {
    override fun areItemsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean = oldItem.id == newItem.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean = oldItem == newItem
}
