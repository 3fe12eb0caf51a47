/*
 * Recycler adapter for a list of group titles in which one row is marked as selected by a visible
 * line. The selected index lives in the adapter, starts at 0, and is changed either by a row click
 * or by setSelectedPosition from outside; bind compares each row's position with it to show or
 * hide the line.
 */
package com.dalvabex.pt1.features.decorator

import android.view.ViewGroup
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_decorator_center_type_item.view.*

class DecoratorTypeAdapter : BaseRecyclerViewAdapter<GroupInfo, DecoratorTypeAdapter.DecoratorTypeHolder
        >() {

    private var selectedPosition = 0

    // Redraws the whole list only when the index actually changes; passing the current index
    // triggers no redraw.
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            selectedPosition = position
            notifyDataSetChanged()
        } else {
            selectedPosition = position
        }
    }

    fun getSelectedPosition(): Int = selectedPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DecoratorTypeHolder {
        return DecoratorTypeHolder(parent)
    }

    inner class DecoratorTypeHolder(parent: ViewGroup) : BaseViewHolder<GroupInfo>(parent.inflateView(R.layout
            .activity_decorator_center_type_item)) {

        override fun bind(item: GroupInfo, itemClickListener: ((GroupInfo) -> Unit), position: Int) {
            val itemView = itemView
            itemView.title.text = item.groupTitle
            // Only the row whose bound position equals the selected index shows its line; all
            // others hide it.
            if (getSelectedPosition() == position) {
                itemView.line.setVisible()
            } else {
                itemView.line.setInvisible()
            }
            // Ignores repeated clicks within 500 ms
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - itemView.getLastClickTime() > 500L || itemView is Checkable) {
                    itemView.setLastClickTime(currentTimeMillis)
                    // The selection updates before the listener runs, so the listener sees the new
                    // index; position is the value captured when this row was bound.
                    setSelectedPosition(position)
                    itemClickListener(item)
                }
            }
        }
    }
}
