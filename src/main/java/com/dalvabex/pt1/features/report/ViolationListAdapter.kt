/*
 * Shows violations as checkable tags and tracks at most one selected position. Each tag is one
 * third of the display width, with a 20 dp bottom margin. A click first passes the view and its
 * violation to viewClickListener, then records or clears the selection.
 */
package com.dalvabex.pt1.features.report

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.appDisplayWidthPx
import com.dalvabex.pt1.base.extension.dpToPx
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.Violation
import kotlinx.android.synthetic.main.item_custom_tag.view.tagSelector

class ViolationListAdapter :
    BaseRecyclerViewAdapter<Violation, ViolationListAdapter.ViewHolder>() {
    /**
     * -1 means no tag is selected.
     */
    private var selectedPosition = -1
    /**
     * The default does nothing; callers set it to react to tag clicks.
     */
    var viewClickListener: (View, Violation) -> Unit = { _, _ -> }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateView(R.layout.item_custom_tag))
    }

    inner class ViewHolder(itemView: View) :
        BaseViewHolder<Violation>(itemView) {
        override fun bind(item: Violation, itemClickListener: (Violation) -> Unit, position: Int) {
            val width = itemView.context.appDisplayWidthPx() / 3
            val margin = dpToPx(20).toInt()
            itemView.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, 0, margin)
            }

            itemView.tagSelector.text = item.title
            itemView.tagSelector.isChecked = position == selectedPosition
            itemView.tagSelector.setOnClickListener {
                viewClickListener(itemView, item)
                // Checking a tag rebinds every item so the previously checked one is drawn
                // unchecked. Unchecking only clears the position, since that tag already shows
                // unchecked.
                if (itemView.tagSelector.isChecked) {
                    selectedPosition = position
                    notifyDataSetChanged()
                } else {
                    selectedPosition = -1
                }

            }

        }
    }
}
