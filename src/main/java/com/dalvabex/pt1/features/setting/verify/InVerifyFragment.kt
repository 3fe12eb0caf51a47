/*
 * Shows the current name-verification record: the name, the card number and the state description.
 * The SettingViewModel comes from the activity scope, so other fragments of the same activity
 * share it. The fragment observes verifyState before it calls loadVerifyState, so the loaded
 * result reaches the handler.
 */
package com.dalvabex.pt1.features.setting.verify

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.features.setting.SettingViewModel

class InVerifyFragment : BaseFragment(){

    override fun layoutId() = R.layout.fragment_in_verify

    lateinit var viewModel : SettingViewModel

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        val settingViewModel : SettingViewModel = ViewModelProviders.of(
                requireActivity(), viewModelFactory)
                .get(SettingViewModel::class.java)
        observe(this,settingViewModel.verifyState,this::verifyStateHandler)
        viewModel = settingViewModel
        settingViewModel.loadVerifyState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fills the three text views from the record. A null value leaves the text they already show
     * unchanged.
     */
    private fun verifyStateHandler(e : NameVerify?) {
        e?.let {
            requireView().findViewById<TextView>(R.id.name).text = it.name
            requireView().findViewById<TextView>(R.id.number).text = it.number
            requireView().findViewById<TextView>(R.id.verifyState).text = it.verifyState.stateDes
        }
    }
}
