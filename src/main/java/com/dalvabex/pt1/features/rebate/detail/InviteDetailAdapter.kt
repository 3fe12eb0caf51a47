/*
 * Shows paged invite records as list rows. The diff callback matches rows by the invited user's
 * id, so a changed record updates its existing row instead of being removed and re-added. Each
 * view holder fills a row with the nickname, the date and the user id, and shows the column header
 * only on the first row.
 */
package com.dalvabex.pt1.features.rebate.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.features.rebate.InviteRecord
import kotlinx.android.synthetic.main.item_invite_detail.view.*

/**
 * A record is the same row when it names the same invited user; its contents are the same when
 * the whole record is equal.
 */
fun inviteDetailDiffCallback() = object : DiffUtil.ItemCallback<InviteRecord>() {
    override fun areItemsTheSame(oldItem: InviteRecord, newItem: InviteRecord): Boolean {
        return oldItem.user.id == newItem.user.id
    }

    override fun areContentsTheSame(oldItem: InviteRecord, newItem: InviteRecord): Boolean {
        return oldItem == newItem
    }
}

/**
 * The row diffing comes from the base paged adapter through the callback passed to it.
 */
class InviteDetailAdapter :
    BasePagedListAdapter<InviteRecord, InviteDetailAdapter.InviteDetailViewHolder>(inviteDetailDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteDetailViewHolder =
        InviteDetailViewHolder(parent)

    inner class InviteDetailViewHolder(parent: ViewGroup) :
        BaseViewHolder<InviteRecord>(parent.inflateView(R.layout.item_invite_detail)) {

        // The click listener is not attached here, so rows do not react to taps.
        override fun bind(item: InviteRecord, itemClickListener: (InviteRecord) -> Unit, position: Int) = itemView.run {

            // Only the first row shows the column titles
            if (position == 0) {
                titleLayout.setVisible()
            } else {
                // Holders are recycled, so a holder that once showed the header at position 0 must
                // hide it again when it is rebound to a later row.
                titleLayout.setGone()
            }
            name.text = item.user.profile.nickName
            // The invite time is shown as year/month/day, without the time of day.
            time.text = item.time.printDate("yyyy/MM/dd")
            userId.text = item.user.id
        }
    }
}
