/*
 * Hosts the bank settings screen: a child container shows either the SetBankFragment entry form or
 * the read-only BankStateFragment, and one submit button takes its label and action from whichever
 * child is shown. The screen opens on the form and switches to the state view whenever the
 * activity-scoped SettingViewModel reports complete bank info. The fragment field records the
 * current child, so a button click can tell which mode is active.
 */
package com.dalvabex.pt1.features.setting.bank

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.features.setting.SettingViewModel

class BankFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_bank
    }

    /**
     * Every child swap sets this field. getCurrentFragment reads it and throws if it is called
     * before the first swap.
     */
    lateinit var fragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model comes from the activity, so every fragment of that activity that uses
        // SettingViewModel gets this same instance.
        val viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[SettingViewModel::class.java]
        observe(viewModel.bankInfo, ::userBankHandler)
        initView()
    }

    private fun initView() {
        showSetBankForm()
        view!!.findViewById<TextView>(R.id.submit).setOnClickListener {
            val c = getCurrentFragment()
            if (c is SetBankFragment) submitSetBank()
            else if (c is BankStateFragment) showSetBankForm()
        }
    }


    // Complete bank details switch the content to the read-only state view
    private fun userBankHandler(bankInfo: BankInfo?) {
        if (bankInfo != null && !bankInfo.isIncomplete()) {
            fragment = BankStateFragment()
            replaceFragment(fragment)
            view!!.findViewById<TextView>(R.id.submit).text = "修改"
        }
    }

    private fun showSetBankForm() {
        fragment = SetBankFragment()
        replaceFragment(fragment)
        view!!.findViewById<TextView>(R.id.submit).text = "提交"
    }


    private fun replaceFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
                .replace(R.id.bankContent, fragment)
                .commit()
    }


    fun getCurrentFragment(): Fragment {
        return fragment
    }

    private fun submitSetBank() {
    }
}
