/*
 * Binds one account history row: content, time and display cost go into their text views. The
 * holder keeps its adapter so it can compare the bound position with the adapter's current item
 * count to decide whether the divider shows.
 */
package com.dalvabex.pt1.features.purse.wallet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.platform.BasePagedListAdapter

class AccountDetailViewHolder(
    parent: ViewGroup,
    private val accountDetailAdapter: AccountDetailAdapter
) : BasePagedListAdapter.BaseViewHolder<AccountDetail>(parent.inflateView(R.layout.item_account_detail)) {

    /**
     * With 10 items, position 9 gets setInvisible on its divider, while positions 0 to 8 set it to
     * VISIBLE.
     */
    override fun bind(item: AccountDetail, itemClickListener: (AccountDetail) -> Unit, position: Int) {
        itemView.findViewById<TextView>(R.id.accountContent).setText(item.content)
        itemView.findViewById<TextView>(R.id.time).setText(item.time)
        itemView.findViewById<TextView>(R.id.cost).setText(item.displayCost)
        val divider = itemView.findViewById<View>(R.id.divider)
        // Recycled holders must show the divider again when they are no longer the last item
        if (position == accountDetailAdapter.itemCount - 1) divider.setInvisible() else divider.visibility = View.VISIBLE
    }
}
