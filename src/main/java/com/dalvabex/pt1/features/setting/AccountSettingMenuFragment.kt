/*
 * Drives the account settings screen. It fills the banner rows from a SettingViewModel shared with
 * the host activity and links each row's click or switch to navigation, dialogs or service calls.
 * Dependencies are injected in onCreate. onViewCreated then gets the view model, registers the
 * observers, calls refresh and attaches the listeners. The three status handlers disable a row and
 * clear its text while their value is null, and the click handlers read the same LiveData values
 * to pick the screen to open. Switch changes are written to viewModel.setting, and the dispatch
 * and stranger-message switches also call the conversation service.
 */
package com.dalvabex.pt1.features.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.app.update.UpdateManger
import com.dalvabex.pt1.base.extension.ddalert
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.navigateTo
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.MemoryCache
import com.dalvabex.pt1.base.widgets.SettingBannerLayout
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.setting.bank.BankInfo
import com.dalvabex.pt1.features.setting.celebrity.CelebrityInfo
import com.dalvabex.pt1.features.setting.celebrity.State
import com.dalvabex.pt1.features.setting.teen.TeenModePasswordActivity
import com.dalvabex.pt1.features.setting.verify.NameVerify
import com.dalvabex.pt1.features.setting.verify.VerifyState
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.GlideUtils
import com.dalvabex.pt1.util.LocationHelper

class AccountSettingMenuFragment : BaseFragment() {
    lateinit var viewModel: SettingViewModel
    lateinit var login: Login
    lateinit var navigator: Navigator
    lateinit var locationHelper: LocationHelper

    lateinit var serviceManager: ServiceManager

    lateinit var metaCache: MemoryCache

    /**
     * Injection runs before super.onCreate, so the lateinit fields are set before any later
     * lifecycle callback reads them. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to requireActivity(), not to this fragment, so other fragments
        // of the same activity see the same instance and its LiveData values.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[SettingViewModel::class.java].also {
            observe(this, it.verifyState, ::verifyStateHandler)
            observe(this, it.bankInfo, ::userBankHandler)
            observe(this, it.celebrityInfo, ::userCelebrityHandler)
            // The four toggle observers only set the switch's checked state, and a null value
            // shows as unchecked.
            observe(this,it.setting.hideLocation){ isHide ->
                requireView().findViewById<SettingBannerLayout>(R.id.hideLocationSwitch).switch.isChecked = isHide ?: false
            }
            observe(this,it.setting.receiveOrder){ isReceve ->
                requireView().findViewById<SettingBannerLayout>(R.id.receveDispacherSwitch).switch.isChecked = isReceve ?: false
            }
            observe(this,it.setting.disturb){ ignoreMessage ->
                requireView().findViewById<SettingBannerLayout>(R.id.disturbSwitch).switch.isChecked = ignoreMessage ?: false
            }
            observe(this,it.setting.dcda){ ignoreMessage ->
                requireView().findViewById<SettingBannerLayout>(R.id.disableChatRoomDonateAnimationSwitch).switch.isChecked = ignoreMessage ?: false
            }
            // refresh is called only after every observer is attached, so the handlers receive
            // whatever it loads.
            it.refresh()
        }

        // The phone number is read once from the current account, not from the view model, so it
        // does not update while the view is shown.
        view.findViewById<SettingBannerLayout>(R.id.phone).description.text = login.currentAccount.phone

        view.findViewById<SettingBannerLayout>(R.id.deleteAccount).setOnClickListener {
            showDeleteAccountHint()
        }

        view.findViewById<SettingBannerLayout>(R.id.cashOut).setOnClickListener {
            navigateCashOut()
        }
        view.findViewById<SettingBannerLayout>(R.id.realNameVerify).setOnClickListener {
            handleRealNameVerifyClick()
        }

        view.findViewById<SettingBannerLayout>(R.id.celebrity).setOnClickListener {
            handleCelebrityClick()
        }

        // Clicks within 500 ms of the previous one are ignored, unless the view is checkable
        view.findViewById<SettingBannerLayout>(R.id.clean).apply {
            setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                // Example: if the stored last click was at 10,000 ms, a tap at 10,400 gives a gap
                // of 400, so it is ignored and the stored time stays. A tap at 10,501 passes, and
                // its time becomes the new reference.
                if (currentTimeMillis - getLastClickTime() > 500L || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    clearMetaCache()
                }
            }
        }

        view.findViewById<SettingBannerLayout>(R.id.aboveUs).apply {
            setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime() > 500L || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    navigator.openAboutUs(requireContext())
                }
            }
        }

        view.findViewById<SettingBannerLayout>(R.id.update).apply {
            setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime() > 500L || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    UpdateManger.checkUpdate()
                }
            }
        }

        // The inner switch is made non-clickable so taps reach the banner's own listener below.
        // The teen mode state therefore changes only through the password screen, not by toggling
        // directly.
        view.findViewById<SettingBannerLayout>(R.id.teenModeSwitch).switch.setClickable(false)

        view.findViewById<SettingBannerLayout>(R.id.teenModeSwitch).setOnClickListener {
            startActivity(
                TeenModePasswordActivity.createIntent(baseActivity, 0)
            )
        }
        // Each switch listener writes the new value to viewModel.setting first and then performs
        // that setting's side effect.
        view.findViewById<SettingBannerLayout>(R.id.hideLocationSwitch).setOnSwitchListener {checked->
            viewModel.setting.setHideLocation(checked)
            locationHelper.requestAndReportLocation(this.requireActivity()) {  }
            AppLog.logInfo("Log.TAG_LOGIN","hide location = ${viewModel.setting.isHideLocation}")
        }

        view.findViewById<SettingBannerLayout>(R.id.receveDispacherSwitch).setOnSwitchListener {checked->
            viewModel.setting.setReceiveOrder(checked)
            // The dispatcher is registered or unregistered to match the new receive-order value.
            if(checked){
                serviceManager.conversationService.registerDispatcher()
            }else{
                serviceManager.conversationService.unRegisterDispatcher()
            }
            AppLog.logInfo("Log.TAG_LOGIN","recever dispacher = ${viewModel.setting.isReceiveOrder}")
        }

        view.findViewById<SettingBannerLayout>(R.id.disturbSwitch).setOnSwitchListener { checked ->
            viewModel.setting.setDisturb(checked)
            // The stranger-message filter in the conversation service is set to the same value
            // just stored as the disturb setting.
            serviceManager.conversationService.ignoreStrangerMessage(checked)
            AppLog.logInfo("Log.TAG_LOGIN","disturbMode = ${viewModel.setting.isReceiveOrder}")

        }
        view.findViewById<SettingBannerLayout>(R.id.disableChatRoomDonateAnimationSwitch).setOnSwitchListener { checked ->
            viewModel.setting.setDcda(checked)
            AppLog.logInfo("Log.TAG_LOGIN","disableChatRoomDonateAnimation = ${viewModel.setting.isDcda}")
        }

        view.findViewById<Button>(R.id.logoutButton).setOnClickListener {
            // The login screen opens only from logout's completion callback.
            login.logout {
                navigator.openLogin(this.requireContext())
            }
        }
    }

    /**
     * Both buttons only dismiss the dialog, and msg may be null, in which case the dialog has no
     * message.
     */
    private fun showWechatBindDialog(msg: String?) {
        val builder = AlertDialog.Builder(requireActivity()).apply {
            setTitle("绑定微信")
            setMessage(msg)
            setPositiveButton("知道了") { dialog, _ -> dialog.dismiss() }
            setNegativeButton("关闭") { dialog, _ -> dialog.dismiss() }
        }
        builder.create().show()
    }

    private fun clearMetaCache() {
        // The meta cache is cleared as soon as the row is tapped, before the dialog is shown. Only
        // the extra reload and image-cache clearing wait for the positive button.
        metaCache.clear()
        ddalert {
            message = "重起应用后才能生效哦"

            positiveButton("好的") { dialog ->
                launch {
                    // The API policy reload runs in a coroutine, so the button handler does not
                    // wait for it to finish.
                    MetaData.apiPolicy.reloadAll()
                }

                // context is null once the fragment is detached. In that case the Glide disk and
                // memory caches are left as they are.
                context?.let {
                    GlideUtils.clearDiskCache(it)
                    GlideUtils.clearLruMemoryCache(it)
                }

            }
        }.show()
    }

    private fun navigateCashOut() {
        // Returns early when there is no live activity, because the branches below cast
        // requireActivity() and navigate.
        if (activity == null || activity!!.isDestroyed) {
            return
        }

        when {
            // A missing or incomplete bank record sends the user through WeChat open-id fetching
            // first. Success opens the bound-account screen, failure shows the error message in
            // the bind dialog, and a complete record goes straight to the cash-out screen.
            viewModel.bankInfo.value == null || viewModel.bankInfo.value!!.isIncomplete() ->
                login.wechat.fetchOpenId(requireActivity() as BaseActivity,{
                    navigateTo(R.id.action_setting_fragment_to_boundAccountFragment)
                },{ errorMsg->
                    showWechatBindDialog(errorMsg.message)
                })
            else ->  navigateTo(R.id.action_setting_fragment_to_cashOutBankFragment)
        }
    }

    private fun handleCelebrityClick() {
        // The branch is chosen by the celebrity state currently held in the LiveData, and the view
        // model is not refreshed here.
        when (viewModel.celebrityInfo.value?.state) {
            null -> {
                showShortToast(viewModel.celebrityInfo.value?.state?.des ?: "")
            }
            State.NOT_VERIFY,
            State.UNRECOGNIZED,
            State.FAILED -> {
                // For NOT_VERIFY, UNRECOGNIZED and FAILED, only a user for whom isBanBan() is true
                // is sent to the type selection screen.
                if(viewModel.login.user?.isBanBan() == true){
                    navigateTo(R.id.action_setting_fragment_to_setCelebrityTypefragment)
                }else{
                    requireView().findViewById<SettingBannerLayout>(R.id.celebrity).setOnClickListener {
                        showShortToast("请先认证超能力")
                    }
                    return
                }

            }
            else -> {
                showShortToast(viewModel.celebrityInfo.value?.state?.des ?: "")
            }
        }
    }

    private fun showDeleteAccountHint() {
        navigateTo(R.id.action_setting_fragment_to_accountDeletedHintFragment)
    }

    override fun layoutId() = R.layout.fragment_account_setting_menu

    private fun handleRealNameVerifyClick() {
        // A null verifyState, or a null NameVerify value, counts as unverified. Together with
        // FAILED and NOT_VERIFY it opens the verification form, and every other state opens the
        // verified-details screen.
        if (viewModel.verifyState.value?.verifyState == VerifyState.FAILED
            || viewModel.verifyState.value?.verifyState == VerifyState.NOT_VERIFY
            || viewModel.verifyState.value?.verifyState == null
        ) {
            navigateTo(R.id.action_setting_fragment_to_nameVerifyFragment)
        } else {
            navigateTo(R.id.action_setting_fragment_to_nameVerifiedFragment)
        }
    }

    /**
     * A null value clears the row's text and disables it. A non-null value enables the row and
     * shows the state's des text.
     */
    private fun userCelebrityHandler(celebrityInfo: CelebrityInfo?) {
        val banner = requireView().findViewById<SettingBannerLayout>(R.id.celebrity)

        celebrityInfo ?: kotlin.run {
            banner.description.text = ""
            requireView().findViewById<LinearLayout>(R.id.celebrity).isEnabled = false
            return
        }

        requireView().findViewById<LinearLayout>(R.id.celebrity).isEnabled = true

        banner.description.text = celebrityInfo.state.des
    }

    /**
     * Unlike the other handlers, an incomplete record enables the row but leaves its description
     * unchanged. The fixed text is written only when isIncomplete() is false.
     */
    private fun userBankHandler(bankInfo: BankInfo?) {
        val banner = requireView().findViewById<SettingBannerLayout>(R.id.cashOut)
        bankInfo ?: kotlin.run {
            banner.description.text = ""
            requireView().findViewById<LinearLayout>(R.id.cashOut).isEnabled = false
            return
        }

        requireView().findViewById<LinearLayout>(R.id.cashOut).isEnabled = true
        if (bankInfo.isIncomplete().not()) {
            banner.description.text = "已设置"
        }

    }

    /**
     * Follows the same rule as the celebrity handler: null clears and disables the row, and a
     * value enables it and shows its verifyState des text.
     */
    private fun verifyStateHandler(nameVerify: NameVerify?) {
        val nameBanner = requireView().findViewById<SettingBannerLayout>(R.id.realNameVerify)

        nameVerify ?: kotlin.run {
            nameBanner.description.text = ""
            requireView().findViewById<LinearLayout>(R.id.realNameVerify).isEnabled = false
            return
        }

        requireView().findViewById<LinearLayout>(R.id.realNameVerify).isEnabled = true

        nameBanner.description.text = nameVerify.verifyState.des
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
