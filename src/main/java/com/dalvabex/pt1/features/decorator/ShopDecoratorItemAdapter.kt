/*
 * Renders one grid of decoration products, with each cell showing an icon, a title and a
 * description on a selected or unselected background. The highlighted product is fixed when the
 * adapter is built, so a new selection needs a new adapter, which the outer group adapter creates
 * on every bind.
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
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.DecorationProduct

class ShopDecoratorItemAdapter(val decorator: DecorationProduct?) : BaseRecyclerViewAdapter<DecorationProduct, ShopDecoratorItemAdapter.DecoratorItemHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DecoratorItemHolder {
        return DecoratorItemHolder(parent)
    }

    inner class DecoratorItemHolder(parent: ViewGroup) : BaseViewHolder<DecorationProduct>(parent.inflateView(R.layout.item_decorator)) {
        override fun bind(item: DecorationProduct, itemClickListener: (DecorationProduct) -> Unit, position: Int) = with(itemView) {
            findViewById<ImageView>(R.id.icon).loadFromUrl(item.icon)
            findViewById<TextView>(R.id.title).text = item.title
            findViewById<TextView>(R.id.fromDes).text = item.description
            // The match is by id; when decorator is null, the left side is null and matches only
            // an item whose id is null.
            if (decorator?.id == item.id) {
                itemView.setBackgroundResource(R.drawable.bg_decoration_selected)
            } else {
                itemView.setBackgroundResource(R.drawable.bg_decoration_un_selected)
            }
            // Ignore repeated clicks within 500 ms
            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // Taps within 500 ms of the last recorded tap are dropped: if the last tap was at
                // 1000 ms, a tap at 1400 gives 400 and is ignored, while one at 1600 gives 600 and
                // passes. Checkable views skip this check.
                if (((currentTime - this.getLastClickTime()) > 500) or (this is Checkable)) {
                    this.setLastClickTime(currentTime)
                    itemClickListener(item)
                }
            }
        }
    }
}
