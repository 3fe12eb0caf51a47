/*
 * Backs a RecyclerView with an in-memory list. Assigning the collection, directly or via
 * setCollection, refreshes every row, and each bind hands the holder its item, the shared click
 * listener and its index.
 */
package com.dalvabex.pt1.base.platform

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

abstract class BaseRecyclerViewAdapter<T, VH : BaseRecyclerViewAdapter.BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {

    /**
     * The observer ignores the old and new values and calls notifyDataSetChanged on every
     * assignment, even when the new list is equal to the old one.
     */
    private val collectionDelegate: ReadWriteProperty<Any?, List<T>> = Delegates.observable(emptyList()) {
        _, _, _ -> this.notifyDataSetChanged()
    }
    internal open var collection by collectionDelegate

    internal var itemClickListener: (T) -> Unit = {}

    fun setCollection(collection: List<T>) { this.collection = collection }

    fun setItemClickListener(listener: (T) -> Unit) { itemClickListener = listener }

    override fun onBindViewHolder(viewHolder: VH, i: Int) {
        viewHolder.bind(collection[i], itemClickListener, i)
    }

    override fun getItemCount(): Int = collection.size

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T, itemClickListener: (T) -> Unit, position: Int)
    }
}
