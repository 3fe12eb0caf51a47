/*
 * Paged adapter that builds a SingleViewHolder for every view type and matches rooms through the
 * shared diffCallback.
 */
package com.dalvabex.pt1.features.rooms.adapter

import android.view.ViewGroup
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.ChatRoom

class SingleAdapter :
    BasePagedListAdapter<ChatRoom, BasePagedListAdapter.BaseViewHolder<ChatRoom>>(diffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePagedListAdapter.BaseViewHolder<ChatRoom> {
        return SingleViewHolder(parent)
    }
}
