/*
 * Shows paged daily settlement records as list rows. Each row shows the date and the amount's
 * shown value, and only the first row shows the column header. Since records have no id, the diff
 * callback compares whole records, so any change to a record makes DiffUtil treat it as a removed
 * row plus a new one.
 */
package com.dalvabex.pt1.features.rebate.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.features.rebate.SettlementRecord
import kotlinx.android.synthetic.main.item_settlement_detail.view.*

/**
 * Settlement rows carry no id, so a row is the same item only when it is equal in every field.
 */
fun settlementDetailDiffCallback() = object : DiffUtil.ItemCallback<SettlementRecord>() {
    // Because identity is full equality, areContentsTheSame is only reached for equal records,
    // where it always returns true.
    override fun areItemsTheSame(oldItem: SettlementRecord, newItem: SettlementRecord): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SettlementRecord, newItem: SettlementRecord): Boolean {
        return oldItem == newItem
    }
}

class SettlementDetailAdapter :
    BasePagedListAdapter<SettlementRecord, SettlementDetailAdapter.SettlementRecordDetailViewHolder>(
        settlementDetailDiffCallback()
    ) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SettlementRecordDetailViewHolder =
        SettlementRecordDetailViewHolder(parent)

    inner class SettlementRecordDetailViewHolder(parent: ViewGroup) :
        BaseViewHolder<SettlementRecord>(parent.inflateView(R.layout.item_settlement_detail)) {

        override fun bind(
            item: SettlementRecord,
            itemClickListener: (SettlementRecord) -> Unit,
            position: Int
        ) =
            itemView.run {
                // Only the first row shows the column titles
                if (position == 0) {
                    titleLayout.setVisible()
                } else {
                    // Recycled holders must hide the header again, or a holder first used at
                    // position 0 would keep showing it in later rows.
                    titleLayout.setGone()
                }
                time.text = item.time.printDate("yyyy/MM/dd")
                // The shown value is printed with its plain toString form, with no number
                // formatting applied here.
                number.text = item.amount.showValue.toString()
            }
    }
}
