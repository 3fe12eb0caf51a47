/*
 * Picks a layout manager and a paged adapter for a room category. It installs the layout manager
 * on the RecyclerView as a side effect and returns the adapter for the caller to attach. The file
 * also supplies the diffCallback that SingleAdapter and BiserialAdapter pass to their base class.
 */
package com.dalvabex.pt1.features.rooms.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.ChatRoomCategory

class RoomsAdapterInitializer {
    fun initAdapter(
        recyclerView: RecyclerView,
        category: ChatRoomCategory
    ): BasePagedListAdapter<ChatRoom, *> {
        return when {
            // Branches are checked in order, so a category flagged both mine and radio gets the
            // single-column list.
            category.isMine || category.isDispatchOrder -> {
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                SingleAdapter()
            }
            category.isRadio || category.isTopic || category.isChat -> {
                val mAdapter = Top3Adapter()
                val mLayoutManager = GridLayoutManager(recyclerView.context, 3)
                // The grid has 3 spans, and each position's span count comes from the adapter. The
                // lookup must therefore use the same instance that is returned.
                mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return mAdapter.getSpanSize(position)
                    }
                }
                recyclerView.layoutManager = mLayoutManager
                mAdapter
            }
            else -> {
                // Every other category gets a two-column grid, which BiserialViewHolder's parity
                // margins rely on.
                recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
                BiserialAdapter()
            }
        }
    }
}

/**
 * Rooms are the same item when their ids match, and unchanged when they are equal.
 */
fun diffCallback(): DiffUtil.ItemCallback<ChatRoom> = object : DiffUtil.ItemCallback<ChatRoom>() {
    override fun areItemsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean = oldItem.id == newItem.id

    // Comparison goes through ChatRoom's equals, so which changes trigger a rebind depends on how
    // equals is defined.
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean = oldItem == newItem
}
