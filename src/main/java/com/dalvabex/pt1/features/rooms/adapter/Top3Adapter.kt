/*
 * Splits chat rooms into two row kinds by position: the first three use view type 1 and
 * Top3ViewHolder, and later ones use type 2 and SingleViewHolder.
 */
package com.dalvabex.pt1.features.rooms.adapter

import android.view.ViewGroup
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.base.platform.BasePagedListAdapter.BaseViewHolder
import com.dalvabex.pt1.domain.ChatRoom

class Top3Adapter : BasePagedListAdapter<ChatRoom, BaseViewHolder<ChatRoom>>(diffCallback()) {
    /**
     * Returns 1 for the top three and 3 otherwise, so in a three-span grid the top three share a
     * row and each later room fills a whole row.
     */
    fun getSpanSize(position: Int): Int {
        return when (getItemViewType(position)) {
            1 -> 1
            else -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChatRoom> =
        when (viewType) {
            1 -> Top3ViewHolder(parent)
            else -> SingleViewHolder(parent)
        }

    override fun getItemViewType(position: Int): Int {
        return when {
            position < 3 -> 1
            else -> 2
        }
    }
}
