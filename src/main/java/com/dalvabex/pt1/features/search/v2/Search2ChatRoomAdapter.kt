/*
 * Binds chat-room search results into list rows. Each row shows the cover image loaded with Glide,
 * the title, and an ID string formatted from greatNumber. Tapping a row passes its ChatRoom to the
 * listener that BasePagedListAdapter supplies, and Search2ChatRoomDiff compares the items.
 */
package com.dalvabex.pt1.features.search.v2

import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.ChatRoom

import kotlinx.android.synthetic.main.item_search_chat_room.view.*

class Search2ChatRoomAdapter : BasePagedListAdapter<ChatRoom, Search2ChatRoomAdapter.ViewHolder>(Search2ChatRoomDiff()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateView(R.layout.item_search_chat_room))
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<ChatRoom>(itemView) {
        override fun bind(item: ChatRoom, itemClickListener: (ChatRoom) -> Unit, position: Int) {
            Glide.with(itemView.context)
                .load(item.cover)
                .into(itemView.avatar)
            itemView.name.text = item.title
            itemView.idText.text = itemView.context.getString(R.string.chat_room_id, item.greatNumber)

            // Setting the listener on each bind replaces the previous one, so a recycled row
            // always reports its current item.
            itemView.setOnClickListener { itemClickListener(item) }
        }
    }
}
