/*
 * Runs the bank entry form. Tapping the bank name asks the view model for the bank list, which
 * arrives through bankNames and opens a picker. The chosen index goes back to the view model, and
 * the confirmed selectedBank fills the bank name label. Submit sends the three typed fields to the
 * view model, and a true submitSuccess closes the screen.
 */
package com.dalvabex.pt1.features.setting.bank

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.PickerManager

class SetBankFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_set_bank
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }


    override fun onDetach() {
        super.onDetach()
        // This is the same key that showBankList uses, so the picker registered for this form is
        // dropped when the fragment leaves its host.
        PickerManager.removePicker("bank_choose")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unlike SettingViewModel, this view model is scoped to this fragment, so the form state
        // lives and dies with the fragment.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SetBankViewModel::class.java)
        observeFailure(viewModel.failureLiveData, ::handleFailure)
        observe(viewModel.bankNames, ::showBankList)
        observe(viewModel.selectedBank, ::selectBankList)
        observe(viewModel.submitSuccess, ::setBankStateHandler)

        view!!.findViewById<TextView>(R.id.bankName).setOnClickListener {
            viewModel.loadBankList()
        }

        view!!.findViewById<TextView>(R.id.submit).setOnClickListener {
            val bankNumber = view!!.findViewById<EditText>(R.id.bankNumber).text.toString()
            val bankUserName = view!!.findViewById<EditText>(R.id.bankUserName).text.toString()
            val bankPhone = view!!.findViewById<EditText>(R.id.bankPhone).text.toString()
            // The selected bank is not read here; only the three text fields are passed.
            viewModel.submitBankInfo(bankNumber, bankUserName, bankPhone)
        }
    }

    private lateinit var viewModel: SetBankViewModel

    // A successful submit closes the form
    private fun setBankStateHandler(success: Boolean?) {
        if (success != null) if (success) requireActivity().onBackPressed()
    }

    private fun showBankList(list: List<String>?) {
        if (list != null)
            PickerManager.showPicker(context!!, "bank_choose", "银行选择", list
            ) { index, _, _ -> viewModel.selectBank(index) }
    }


    private fun selectBankList(bank: BankItem?) {
        if (bank != null) {
            view!!.findViewById<TextView>(R.id.bankName).text = bank.bankName
        }
    }
}
