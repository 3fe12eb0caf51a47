/*
 * Renders each RewardItem as a grid cell with a remote icon, a title and an "x"-prefixed count.
 * The base adapter holds the list and calls bind once per position.
 */
package com.dalvabex.pt1.features.membership

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter

class RewardAdapter : BaseRecyclerViewAdapter<RewardItem, RewardAdapter.RewardHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardHolder {
        return RewardHolder(parent)
    }

    /**
     * Each holder inflates item_reward once. bind looks up its views again on every call and
     * ignores the click listener and position; a count of 3 shows as "x3".
     */
    inner class RewardHolder(parent: ViewGroup) : BaseViewHolder<RewardItem>(parent.inflateView(R.layout.item_reward))  {
        override fun bind(item: RewardItem, itemClickListener: (RewardItem) -> Unit, position: Int) {
            val productIcon = itemView.findViewById<ImageView>(R.id.productIcon)
            productIcon.loadFromUrl(item.icon)

            itemView.findViewById<TextView>(R.id.productName).text = item.title
            itemView.findViewById<TextView>(R.id.productCount).text = "x${item.count}"
        }
    }
}
