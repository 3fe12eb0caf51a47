/*
 * Supplies the DiffUtil callback for tweet lists. Items are matched by Tweet equality, and a
 * matched item is redrawn only when its like state, like count or system time to the minute
 * differs.
 */
@file:JvmName("SquareAdapterKt")

package com.dalvabex.pt1.features.square

import androidx.recyclerview.widget.DiffUtil

import com.dalvabex.pt1.features.square.model.Tweet

val tweetDiffCallback = object : DiffUtil.ItemCallback<Tweet>() {
    override fun areItemsTheSame(oldItem: Tweet, newItem: Tweet): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: Tweet, newItem: Tweet): Boolean =
        oldItem.isLiked == newItem.isLiked
                && oldItem.likeNumber == newItem.likeNumber
                && oldItem.systemTime.printDate("yyyy-MM-dd HH:mm") ==
                newItem.systemTime.printDate("yyyy-MM-dd HH:mm")
}
