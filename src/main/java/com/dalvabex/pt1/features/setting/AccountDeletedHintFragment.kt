package com.dalvabex.pt1.features.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.navigateTo
import com.dalvabex.pt1.base.platform.BaseFragment

/**
 * The settings graph's accountDeletedHintFragment: the hint the "delete account" row opens, and the way on to
 * DeleteAccountFragment.
 */
class AccountDeletedHintFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_account_deleted_hint

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.confirmButton).setOnClickListener {
            navigateTo(R.id.deleteAccountFragment)
        }
    }
}
