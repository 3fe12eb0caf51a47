package com.dalvabex.pt1.features.purse.wallet

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.base.platform.BasePagedListAdapter

/**
 * Account rows carry no id, so a row is the same item only when it is equal in every field.
 */
fun accountDetailDiffCallback() = object : DiffUtil.ItemCallback<AccountDetail>() {
    override fun areItemsTheSame(oldItem: AccountDetail, newItem: AccountDetail): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: AccountDetail, newItem: AccountDetail): Boolean {
        return oldItem == newItem
    }
}

class AccountDetailAdapter : BasePagedListAdapter<AccountDetail, AccountDetailViewHolder>(accountDetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountDetailViewHolder {
        // Passing the adapter lets each holder check whether it is bound to the last row.
        return AccountDetailViewHolder(parent, this)
    }
}
