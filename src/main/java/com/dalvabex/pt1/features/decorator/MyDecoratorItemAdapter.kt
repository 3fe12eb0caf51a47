/*
 * Lists the user's decorators for one category and highlights the selected one. The selection
 * starts as the decorator in use, or the "none" entry if nothing is in use. A click updates the
 * selection and redraws every row, throttled to one click per 500 ms per view.
 */
package com.dalvabex.pt1.features.decorator

import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.PersonalProperty

class MyDecoratorItemAdapter(
        private val personalProperty: PersonalProperty,
        private val category: Decorator.Category
) : BaseRecyclerViewAdapter<Decorator, MyDecoratorItemAdapter.DecoratorItemHolder>() {
    /**
     * A public var, so the owner can read or reset the choice.
     */
    var selected: Decorator = personalProperty.findDecorator(category) ?: Decorator.of(category)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DecoratorItemHolder = DecoratorItemHolder(parent)

    inner class DecoratorItemHolder(parent: ViewGroup) : BaseRecyclerViewAdapter.BaseViewHolder<Decorator>(parent.inflateView(R.layout.view_my_decoration_item)) {

        override fun bind(item: Decorator, itemClickListener: (Decorator) -> Unit, position: Int) {
            // The "none" entry shows a placeholder icon and a fixed label instead of product data.
            if (!item.isNone()) {
                itemView.findViewById<ImageView>(R.id.icon).loadFromUrl(item.icon)
                itemView.findViewById<TextView>(R.id.title).text = item.name
                // The expiry text is visible only while the decorator is unexpired; otherwise it
                // is hidden.
                if (item.isUnexpired()) {
                    itemView.findViewById<TextView>(R.id.expires).text = item.expires.periodDescFromNow()
                    itemView.findViewById<TextView>(R.id.expires).setVisible()
                } else
                    itemView.findViewById<TextView>(R.id.expires).setGone()
            } else {
                itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_no_frame)
                itemView.findViewById<TextView>(R.id.title).text = "不使用"
                itemView.findViewById<TextView>(R.id.expires).setGone()
            }
            // Selection is matched by productId rather than object identity, so a rebuilt
            // Decorator still highlights.
            if (selected.productId == item.productId) {
                itemView.setBackgroundResource(R.drawable.view_show_item_selected_bg)
                itemView.findViewById<ImageView>(R.id.state).setVisible()
            } else {
                itemView.setBackgroundResource(R.drawable.view_show_item_bg)
                itemView.findViewById<ImageView>(R.id.state).setGone()
            }

            itemView.setOnClickListener({
                val currentTimeMillis = System.currentTimeMillis()
                // Clicks within 500 ms of the last one on this view are ignored. For example,
                // clicks at 1000 and 1300 ms fire only once. Checkable views bypass this check.
                if (currentTimeMillis - itemView.getLastClickTime() > 500L || itemView is Checkable) {
                    itemView.setLastClickTime(currentTimeMillis)
                    itemClickListener.invoke(item)
                    // notifyDataSetChanged rebinds every row, so the previous highlight is
                    // cleared.
                    selected = item
                    notifyDataSetChanged()


                }
            })
        }
    }

}
