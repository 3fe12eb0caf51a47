/*
 * RecyclerView adapter for option dialogs. Each row inflates base_dialog_option_item, shows the
 * option's title, and passes a click anywhere on the row to the listener together with that
 * option.
 */
package com.dalvabex.pt1.base.platform.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter

class BaseOptionDialogAdapter<T> : BaseRecyclerViewAdapter<DialogOption<T>,
        BaseOptionDialogAdapter<T>.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflateView(R.layout.base_dialog_option_item))

    inner class ViewHolder(itemView: View) :
        BaseViewHolder<DialogOption<T>>(itemView) {

        override fun bind(item: DialogOption<T>, itemClickListener: (DialogOption<T>) -> Unit, position: Int) {
            val itemView = this.itemView
            itemView.findViewById<TextView>(R.id.optionTitle).text = item.title
            // The listener captures the item bound here, so a recycled row reports the option it
            // was most recently bound to.
            itemView.setOnClickListener { itemClickListener.invoke(item) }
        }
    }
}
