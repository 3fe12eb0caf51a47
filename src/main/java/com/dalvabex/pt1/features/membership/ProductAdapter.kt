/*
 * Adapts a list of products into rows that allow a single selection. The selected index lives in
 * selectedPosition, where -1 means none, and selectedView remembers the row last painted as
 * selected. Clicks toggle or move the selection and repaint backgrounds directly, and each bind
 * repaints a row from its position.
 */
package com.dalvabex.pt1.features.membership

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.Product

class ProductAdapter : BaseRecyclerViewAdapter<Product, ProductAdapter.ProductViewHolder>() {

    /**
     * 0 means the first item starts selected; -1 means nothing is selected.
     */
    private var selectedPosition = 0
    private var selectedView: View? = null

    fun getSelectedProduct(): Product? {
        // Returns null when nothing is selected or the index is past the end, for example index 3
        // with two items.
        return if (selectedPosition == -1 || collection.size <= selectedPosition) null else collection[selectedPosition]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(parent.inflateView(R.layout.item_membership_product))
    }

    inner class ProductViewHolder(itemView: View) : BaseRecyclerViewAdapter.BaseViewHolder<Product>(itemView) {

        override fun bind(item: Product, itemClickListener: (Product) -> Unit, position: Int) {
            itemView.findViewById<TextView>(R.id.titleView).text = item.title
            itemView.findViewById<ImageView>(R.id.iconView).loadFromUrl(item.icon)
            itemView.findViewById<TextView>(R.id.priceView).text = item.price.transformDiamonds().toString()

            itemView.setOnClickListener {
                // position is the value given at bind time. Tapping the selected row clears the
                // selection; tapping any other row repaints the stored view as normal before
                // selecting this one. The item listener is called in both cases.
                when (position) {
                    selectedPosition -> {
                        selectedPosition = -1
                        selectedView = null
                        resetBackground()
                    }
                    else -> {
                        selectedView?.let { setNormalBackground(it) }
                        selectedPosition = position
                        setSelectedBackground()
                    }
                }
                itemClickListener(item)
            }

            // Set on every bind so that a reused view shows the state of its current position, not
            // that of the item it held before.
            if (position == selectedPosition) {
                setSelectedBackground()
            } else {
                resetBackground()
            }
        }

        private fun setSelectedBackground() {
            itemView.setBackgroundResource(R.drawable.bg_product_selected)
            // Remembered so that a later click on another row can repaint this view as normal.
            selectedView = itemView
        }

        private fun resetBackground() {
            setNormalBackground(itemView)
        }

        private fun setNormalBackground(view: View) {
            view.setBackgroundResource(R.drawable.bg_product_normal)
        }
    }
}
