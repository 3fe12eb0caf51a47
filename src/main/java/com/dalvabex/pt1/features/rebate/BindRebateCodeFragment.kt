/*
 * Screen where the user enters a rebate invite code and binds it through the activity-scoped
 * ReBateViewModel. onViewCreated wires the back, skip and commit buttons, each with a click
 * debounce. Commit leads to bindCode, which validates the input, shows a loading tip, runs the
 * suspend bind call and closes the screen on success.
 */
package com.dalvabex.pt1.features.rebate

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.KeyboardUtils
import com.dalvabex.pt1.util.fetchAndUseSuspend
import javax.inject.Inject

class BindRebateCodeFragment : BaseFragment() {

    lateinit var viewModel: ReBateViewModel

    @Inject
    lateinit var login: Login


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so this fragment shares the same instance,
        // including inviteCode, with other fragments of that activity.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[ReBateViewModel::class.java]
        viewModel.skipBindCode()

        // Clicks within 500 ms of the previous one are ignored
        val back = view.findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Views that implement Checkable bypass the time check and react to every click.
            if (currentTimeMillis - back.getLastClickTime() > 500L || back is Checkable) {
                back.setLastClickTime(currentTimeMillis)
                requireActivity().onBackPressed()
            }
        }
        val skip = view.findViewById<TextView>(R.id.skip)
        // Skip and back behave the same way: both only pop back, without binding anything.
        skip.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - skip.getLastClickTime() > 500L || skip is Checkable) {
                skip.setLastClickTime(currentTimeMillis)
                requireActivity().onBackPressed()
            }
        }
        val commit = view.findViewById<TextView>(R.id.commit)
        commit.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - commit.getLastClickTime() > 500L || commit is Checkable) {
                commit.setLastClickTime(currentTimeMillis)
                bindCode()
            }
        }
    }

    private fun bindCode() {
        // view!! is non-null here because bindCode runs only from the commit listener while the
        // view exists. The text is rejected if blank but is sent untrimmed.
        val input = view!!.findViewById<EditText>(R.id.code).text.toString().takeIf { it.isNotBlank() }
        if (input != null) {
            // A code equal to viewModel.inviteCode is refused with a toast, so the user cannot
            // bind their own code.
            val new = input.takeIf { it != viewModel.inviteCode }
            if (new != null) {
                KeyboardUtils.hideSoftInput(requireActivity())
                LoadingTip.show(requireActivity())
                fetchAndUseSuspend(this, {
                    viewModel.bindCode(new)
                }, {
                    // The loading tip is dismissed before the result is examined, so it closes on
                    // failure as well as on success. Failures go to handleFailure and the screen
                    // stays open.
                    LoadingTip.dismiss()
                    it.fold(::handleFailure, {
                        requireActivity().onBackPressed()
                        TalkingDataHelper.reportBindRebateCode()
                    })
                })
            } else showShortToast(this, "不能输入自己的邀请码！")
        } else showShortToast(this, "请输入邀请码！")
    }

    override fun layoutId(): Int = R.layout.fragment_bind_rebate_code

}
