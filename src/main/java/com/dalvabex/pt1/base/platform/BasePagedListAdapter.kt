/*
 * Adapts a paged list to RecyclerView rows through a base holder. Each bind passes the holder its
 * item, the shared click listener and the position, and a position with no loaded item clears the
 * holder instead. When a holder's view reaches the window, the item at its current position is
 * handed to it.
 */
package com.dalvabex.pt1.base.platform

import android.view.View
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.util.AppLog

abstract class BasePagedListAdapter<T, VH : BasePagedListAdapter.BaseViewHolder<T>>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagedListAdapter<T, VH>(diffCallback) {
    internal var itemClickListener: (T) -> Unit = {}

    fun setItemClickListener(listener: (T) -> Unit) { itemClickListener = listener }

    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        getItem(position)?.let {
            viewHolder.bind(it, itemClickListener, position)
        } ?: run {
            viewHolder.clear()
        }
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        // getOrNull skips positions outside the list, such as -1 when the holder has no adapter
        // position.
        currentList?.getOrNull(holder.adapterPosition)?.let {
            holder.onViewAttachedToWindow(it)
        }
    }

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(item: T, itemClickListener: (T) -> Unit, position: Int = 0)

        open fun clear() {

        }

        open fun onViewAttachedToWindow(item: T) {
            AppLog.logInfo("BaseViewHolder", "onViewAttachedToWindow")
        }
    }
}
