/*
 * Shows one paged list of account history, with its account type taken from the fragment
 * arguments. The two factory methods store 290 or 546 under TYPE, and initViewModel hands that
 * value to the view model's data source factory.
 */
package com.dalvabex.pt1.features.purse.wallet

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.platform.BaseDataSourceFragment

class AccountDetailFragment : BaseDataSourceFragment<AccountDetail, AccountDetailViewModel, AccountDetailAdapter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initAdapter(): AccountDetailAdapter {
        return AccountDetailAdapter()
    }

    override fun initViewModel(): AccountDetailViewModel {
        return ViewModelProviders.of(this, viewModelFactory)
            .get(AccountDetailViewModel::class.java).apply {
                // Falls back to 290 when no arguments are set; the factory copies the type at
                // create time, so only sources built after this call use it.
                factory.setAccountType(arguments?.getInt(TYPE) ?: 290)
            }
    }

    companion object {
        fun newAccountInstance(): AccountDetailFragment {
            val fragment = AccountDetailFragment()
            val args = Bundle()
            args.putInt(TYPE, 290)
            fragment.arguments = args
            return fragment
        }

        fun newSecondAccountInstance(): AccountDetailFragment {
            val fragment = AccountDetailFragment()
            val args = Bundle()
            args.putInt(TYPE, 546)
            fragment.arguments = args
            return fragment
        }

        private const val TYPE = "account_type"
    }
}
