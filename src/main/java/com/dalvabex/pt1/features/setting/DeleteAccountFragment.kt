/*
 * Builds the screen that asks to delete the account. One link opens the deletion notice in a web
 * view, and a confirm button is gated by a checkbox. On confirm, it sends a delete request for the
 * currently logged-in account. If the server returns true, it records an analytics event, shows a
 * toast and leaves the screen. Injection happens in onCreate, and the views are wired in
 * onViewCreated, so the listeners always see injected fields.
 */
package com.dalvabex.pt1.features.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.fetchAndUse
import javax.inject.Inject

class DeleteAccountFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_delete_account

    @Inject
    internal lateinit var login: Login

    @Inject
    internal lateinit var navigator: Navigator

    @Inject
    internal lateinit var beesAPI: BeesAPI

    private fun initView() {
        // Tapping the agreement text opens the deletion-notice help URL in a web screen with a
        // fixed title.
        requireView().findViewById<TextView>(R.id.agreement).setOnClickListener {
            navigator.toWeb2(requireActivity(), Constants.HelpUrls.instance.cancelAccountUrl, "咚咚账户注销通知")
        }
        requireView().findViewById<Button>(R.id.confirmButton).setOnClickListener {
            // While the box is unchecked, the tap only shows a toast and returns, and no request
            // is sent.
            if (!requireView().findViewById<CheckBox>(R.id.check).isChecked) {
                showShortToast(this, "必须确认已阅读并知晓")
                return@setOnClickListener
            }
            // The first lambda makes the API call. The second lambda receives the result, and fold
            // sends a failure to handleFailure.
            fetchAndUse(this, {
                // An account must be logged in, because the !! throws when currentAccount is null.
                beesAPI.deleteAccount(login.currentAccount!!)
            }) {
                it.fold(this::handleFailure) { f ->
                    if (f) {
                        TalkingDataHelper.reportEvent(DataCollection.Event.注销账户)
                        showShortToast(this, "提交成功，注销将在七个工作日内审核完成")
                        // Going back takes the user off the deletion screen once the request has
                        // been accepted.
                        requireActivity().onBackPressed()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
