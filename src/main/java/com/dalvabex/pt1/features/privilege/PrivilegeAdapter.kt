/*
 * Binds each (ContentCard, Boolean) pair to an item_privilege row, showing the card's title, its
 * description and an icon chosen by the flag. Rows are created by inflating the layout against the
 * parent inside PrivilegeHolder.
 */
package com.dalvabex.pt1.features.privilege

import android.view.ViewGroup
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getResDrawable
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.ContentCard
import kotlinx.android.synthetic.main.item_privilege.view.*

class PrivilegeAdapter :
    BaseRecyclerViewAdapter<Pair<ContentCard, Boolean>, PrivilegeAdapter.PrivilegeHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeHolder {
        return PrivilegeHolder(parent)
    }

    // This is an inner class so it can extend the adapter's BaseViewHolder. The layout is inflated
    // once per holder and reused across binds.
    inner class PrivilegeHolder(parent: ViewGroup) :
        BaseViewHolder<Pair<ContentCard, Boolean>>(parent.inflateView(R.layout.item_privilege)) {
        override fun bind(
            item: Pair<ContentCard, Boolean>,
            itemClickListener: (item: Pair<ContentCard, Boolean>) -> Unit,
            position: Int
        ) {

            // The Boolean picks the icon: enableIcon or disableIcon, both drawable resource ids.
            val (card, enabled) = item
            if (enabled) {
                itemView.iconView.setImageDrawable(itemView.getResDrawable(card.enableIcon))
            } else {
                itemView.iconView.setImageDrawable(itemView.getResDrawable(card.disableIcon))
            }

            // Title and description are set again on every bind, so a recycled row never keeps
            // text from a previous card.
            itemView.titleView.text = card.title
            itemView.descriptionView.text = card.description
        }
    }

}
