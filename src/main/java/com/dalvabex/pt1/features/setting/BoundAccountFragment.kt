package com.dalvabex.pt1.features.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.navigateTo
import com.dalvabex.pt1.base.platform.BaseFragment

/**
 * The settings graph's boundAccountFragment, where the cash-out row's WeChat binding ends: the account is bound,
 * and the bank card for cash-out is set up from here.
 */
class BoundAccountFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_bound_account

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.confirmButton).setOnClickListener {
            navigateTo(R.id.cashOutBankFragment)
        }
    }
}
