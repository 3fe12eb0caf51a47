package com.dalvabex.pt1.features.purse.wallet

import android.view.ViewGroup
import com.dalvabex.pt1.base.platform.BasePagedListAdapter

class AccountDetailAdapter : BasePagedListAdapter<AccountDetail, AccountDetailViewHolder>(accountDetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountDetailViewHolder {
        // Passing the adapter lets each holder check whether it is bound to the last row.
        return AccountDetailViewHolder(parent, this)
    }
}
