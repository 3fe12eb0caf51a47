/*
 * Matches users by id as the same row, and redraws a row when the two are not equal.
 */
package com.dalvabex.pt1.features.search.v2

import androidx.recyclerview.widget.DiffUtil

import com.dalvabex.pt1.domain.User

class Search2UserDiff : DiffUtil.ItemCallback<User>() {
    override fun areItemsTheSame(oldItem: User, newItem: User): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: User, newItem: User): Boolean = oldItem == newItem
}
