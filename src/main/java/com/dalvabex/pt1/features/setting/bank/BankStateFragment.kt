/*
 * Shows the saved bank details read-only. It asks the activity-scoped SettingViewModel to load
 * bank info and fills four labels from each non-null BankInfo it observes. Its update button
 * navigates to the setBank destination.
 */
package com.dalvabex.pt1.features.setting.bank

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.navigateTo
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.features.setting.SettingViewModel

class BankStateFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_bank_state
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
                .get(SettingViewModel::class.java)
        observe(viewModel.bankInfo, ::userBankHandler)
        // Both this fragment and BankFragment get the view model from the activity, so they
        // observe the same bankInfo LiveData.
        viewModel.loadBank()
        view.findViewById<TextView>(R.id.update).setOnClickListener {
            navigateTo(R.id.setBank)
        }
    }

    lateinit var viewModel: SettingViewModel

    private fun userBankHandler(bankInfo: BankInfo?) {
        // A null value leaves the labels unchanged. Non-null fields are copied as given, with no
        // formatting.
        if (bankInfo != null) {
            view!!.findViewById<TextView>(R.id.bankName).text = bankInfo.bankName
            view!!.findViewById<TextView>(R.id.bankNumber).text = bankInfo.bankNumber
            view!!.findViewById<TextView>(R.id.bankUserName).text = bankInfo.bankUserName
            view!!.findViewById<TextView>(R.id.bankPhone).text = bankInfo.bankPhone
        }
    }
}
