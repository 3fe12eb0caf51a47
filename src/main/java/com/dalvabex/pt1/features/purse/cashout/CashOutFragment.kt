/*
 * Runs the cash-out screen. It watches the activity-scoped CashOutViewModel for the chosen channel
 * and the charm balance, and caps the amount field at the lower of the convertible RMB and the
 * single cash-out limit. On submit, checkAndCashOut turns the input into a whole number and asks
 * the charm balance whether it can convert. dispatchCashOut then checks the duty box, identity
 * verification and, for large amounts, a bank card. It then fetches a WeChat open id or an Alipay
 * id, and a confirm dialog calls requestCashOut and refreshes the balance.
 */
package com.dalvabex.pt1.features.purse.cashout

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.navigateTo
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.runIfActive
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.domain.Charm
import com.dalvabex.pt1.domain.Currency
import com.dalvabex.pt1.domain.RMB
import com.dalvabex.pt1.features.purse.CashOutChannel
import com.dalvabex.pt1.features.setting.SettingViewModel
import com.dalvabex.pt1.features.setting.verify.VerifyState
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUseSuspendApply
import javax.inject.Inject

/**
 * Both view models come from the activity, so they are shared with other fragments of the same
 * activity.
 */
class CashOutFragment : BaseFragment() {

    override fun layoutId() = R.layout.fragment_cash_out

    @Inject
    lateinit var navigator: Navigator

    /**
     * Assigned near the end of onViewCreated. The click handlers read it, so any access before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var cashOutViewModel: CashOutViewModel
    /**
     * Assigned in onViewCreated, which runs before onResume, so the refresh call in onResume
     * always finds it set.
     */
    lateinit var settingViewModel: SettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are ready before any
        // base-class setup.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the return from the verify or bind-bank pages that the
        // dialogs below open.
        settingViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[CashOutViewModel::class.java]
        observe(viewModel.channelLiveData) {
            // A null channel changes nothing. WX shows the WeChat tick and hides the Alipay one.
            // Every other value, ALI or BANK, shows the Alipay tick.
            when (it ?: return@observe) {
                CashOutChannel.WX -> view.findViewById<ImageView>(R.id.weChatChecked).setVisible()
                .also { view.findViewById<ImageView>(R.id.alipayChecked).setInvisible() }
                else -> view.findViewById<ImageView>(R.id.weChatChecked).setInvisible()
                .also { view.findViewById<ImageView>(R.id.alipayChecked).setVisible() }
            }
        }
        settingViewModel =
                ViewModelProviders.of(requireActivity(), viewModelFactory)[SettingViewModel::class.java]

        // Nothing is drawn until both the balance and its charm are non-null.
        observe(viewModel.personalProperty.getBalanceLiveData()) {
            val balance = it ?: return@observe
            val charm = balance.charm ?: return@observe
            view.findViewById<TextView>(R.id.charmAndCanCashOut).text =
                    "${charm.showValue}魅力值，可提现${charm.transformRmb().yuan}元"
            (view.findViewById<EditText>(R.id.money)
                    .apply {
                        // The filter is replaced on each balance emission, so the cap always
                        // follows the latest balance.
                        filters = arrayOf(DecimalInputFilter().apply {
                            // If transformRmbNumber is below the limit, the cap is the convertible
                            // yuan. Otherwise it is the limit's yuan. Either value goes through
                            // toInt before being set.
                            setMaxValue((if (charm.transformRmbNumber < Charm.singleCashOutLimit()) charm.transformRmb() else RMB(Charm.singleCashOutLimit())).yuan.toInt())
                        })
                    })
            // Each emission sets a new listener, which replaces the old one, so "all" always uses
            // the latest charm.
            view.findViewById<TextView>(R.id.allCashOut)
                    .singleClick {
                        view.findViewById<EditText>(R.id.money).setText(
                                if (charm.transformRmbNumber < Charm.singleCashOutLimit()) {
                                    charm.transformRmb().yuan.toString()
                                } else {
                                    // At or above the limit, a toast explains the cap and the
                                    // field is filled with the limit instead of the full balance.
                                    showShortToast("单笔最多提现${RMB(Charm.singleCashOutLimit()).yuan}")
                                    RMB(Charm.singleCashOutLimit()).yuan.toString()
                                }
                        )
                    }
        }
        // Set before any click handler can fire. The observers above use the local viewModel
        // instead.
        cashOutViewModel = viewModel
        bindChannelSelectors()
        view.findViewById<TextView>(R.id.submit).singleClick {
            checkAndCashOut()
        }
    }

    private fun bindChannelSelectors() {
        requireView().findViewById<LinearLayout>(R.id.alipy).setOnClickListener {
            // postValue delivers later on the main thread, and the channel observer above then
            // moves the tick.
            cashOutViewModel.channelLiveData.postValue(CashOutChannel.ALI)
        }
        requireView().findViewById<LinearLayout>(R.id.weChat).setOnClickListener {
            cashOutViewModel.channelLiveData.postValue(CashOutChannel.WX)
        }
    }

    private fun checkAndCashOut() {
        val value = requireView().findViewById<EditText>(R.id.money).text.toString()
        // A blank field stops here with a toast, before any parsing.
        if (value.isBlank()) {
            showShortToast("请输入提现金额")
            return
        }
        // The fraction is dropped: "12.7" becomes 12.7f, then 12, and 12 * 100 = 1200 goes to RMB.
        val money = value.toFloat().toLong()
        // A failure goes to handleFailure. A success passes its Long to dispatchCashOut, which
        // receives that value, not the typed one.
        cashOutViewModel.personalProperty.getCharm().checkIfCanToRmb(RMB(money * 100))
                .fold({ handleFailure(it) }) { dispatchCashOut(it) }
    }

    private fun dispatchCashOut(money: Long) {
        // The checks run in order: duty box, identity, then bank card. The first one that fails
        // shows its own prompt and stops the flow.
        if (!checkDutyChecked()) return
        if (!checkVerifyState()) return
        // The bank-card check applies only when the approved amount is 100000 or more.
        if (money >= 100000 && !checkBankCard()) return
        // With no channel chosen, or with BANK, nothing happens.
        cashOutViewModel.channelLiveData.value?.let {
            when (it) {
                CashOutChannel.ALI -> cashToAliPay(money)
                CashOutChannel.WX -> cashToWeChat(money)
                CashOutChannel.BANK -> Unit
            }
        }
    }

    private fun cashToWeChat(money: Long) {
        cashOutViewModel.login.wechat
                .fetchOpenId(requireActivity() as BaseActivity, { openId ->
                    showCashOutSureDialog(openId, money, CashOutChannel.WX)
                }, {
                    // A failed open-id fetch shows a dialog with the error's message and does not
                    // continue the cash-out.
                    bindWeChatError(it.message)
                })
    }

    private fun cashToAliPay(money: Long) {
        // The loading tip is hidden as soon as the Alipay lookup returns, on either the success or
        // the failure branch.
        LoadingTip.show(activity, true)
        fetchAndUseSuspendApply({
            cashOutViewModel.login.aliBinding.getAliAuth()
        }) {
            LoadingTip.hide()
            fold({ failure ->
                LoadingTip.hide()
                handleFailure(failure)
            }) { aliId ->
                AppLog.logInfo("CashOutActivity2", "getAliAuth=========" + aliId)
                // A blank id means no Alipay account is bound. The bind dialog opens, and after a
                // successful bind only a toast is shown, so the user must submit again to cash
                // out.
                if (aliId.isBlank()) {
                    BindAliPayDialog().apply {
                        confirmListener = { account, realName ->
                            LoadingTip.show(this.activity, true)
                            this@CashOutFragment.fetchAndUseSuspendApply({
                                cashOutViewModel.login.aliBinding.bindAliPay(account, realName)
                            }) {
                                LoadingTip.hide()
                                fold({ failure ->
                                    this@CashOutFragment.handleFailure(failure)
                                }) {
                                    LoadingTip.hide()
                                    this@CashOutFragment.showShortToast("绑定成功") ?: Unit
                                }
                            }
                        }
                        show(this@CashOutFragment.childFragmentManager, "cashToAliPay")
                    }
                } else {
                    showCashOutSureDialog(aliId, money, CashOutChannel.ALI)
                }
            }
        }
    }

    private fun showCashOutSureDialog(boundId: String, money: Long, channel: CashOutChannel) {
        // The amount shown and the amount requested are the same value that checkIfCanToRmb
        // returned.
        PaySureDialog(boundId, Currency(money), channel).apply {
            setOnConfirm {
                LoadingTip.show(this@apply.activity, true)
                this@CashOutFragment.fetchAndUseSuspendApply({
                    cashOutViewModel.requestCashOut(money, channel)
                }) {
                    // On failure, the error is handled and the loading tip is hidden. The field
                    // and the balance are left as they were.
                    fold({
                        this@CashOutFragment.handleFailure(it)
                        LoadingTip.hide()
                    }) {
                        LoadingTip.hide()
                        this@CashOutFragment.showShortToast("提现申请已提交，请等待审核")
                        // Clearing the field and refreshing the balance lets the balance observer
                        // recompute the cap and the "all" value.
                        this@CashOutFragment.requireView().findViewById<EditText>(R.id.money).setText("")
                        cashOutViewModel.personalProperty.refreshBalance()
                    }
                }
            }
            show(this@CashOutFragment.childFragmentManager, "cashOutAli")
        }
    }

    private fun checkVerifyState(): Boolean {
        val verify = settingViewModel.verifyState.value
        // A null state triggers a load and blocks this attempt, so the user has to tap submit
        // again once the state has arrived.
        return if (verify == null) {
            settingViewModel.loadVerifyState()
            false
        } else {
            // Only PASS lets the flow go on. REVIEWING shows the pending dialog, and any other
            // state shows the failed dialog.
            if (verify.verifyState == VerifyState.PASS) {
                true
            } else {
                if (verify.verifyState == VerifyState.REVIEWING) {
                    showVerifyStateReviewing()
                } else {
                    showVerifyStateFailed()
                }
                false
            }
        }
    }

    private fun showVerifyBank() {
        runIfActive {
            // The block receives an Activity as its receiver, as the VerifyReviewingDialog passed
            // at showVerifyStateReviewing shows, so this is the builder's context.
            AlertDialog.Builder(this)
                    .setTitle("银行卡设置")
                    .setMessage("大额提现请设置银行卡信息")
                    .setPositiveButton("去设置") { di, _ ->
                        this@CashOutFragment.navigateTo(R.id.bind_bank_page)
                        di.dismiss()
                    }
                    .setNegativeButton("关闭", VerifyBankCloseListener)
                    .create()
            .show()
        }
    }

    private fun showVerifyStateReviewing() {
        // The shared function object is passed as the block itself, so no new lambda is made on
        // each call.
        runIfActive(VerifyReviewingDialog)
    }

    private fun showVerifyStateFailed() {
        runIfActive {
            AlertDialog.Builder(this)
                    .setTitle("身份认证")
                    .setMessage("身份未认证或者认证失败，请先身份认证")
                    .setPositiveButton("去认证") { di, _ ->
                        this@CashOutFragment.navigateTo(R.id.verify_page)
                        di.dismiss()
                    }
                    .setNegativeButton("关闭", VerifyFailedCloseListener)
                    .create()
            .show() }
    }

    private fun checkBankCard(): Boolean {
        val info = settingViewModel.bankInfo.value
        // Missing or incomplete bank info opens the bank-setup prompt and blocks the cash-out.
        return if (info == null || info.isIncomplete()) {
            showVerifyBank()
            false
        } else true
    }

    private fun checkDutyChecked(): Boolean {
        val checked = requireView().findViewById<CheckBox>(R.id.duty)
        // The duty checkbox must be ticked, or the flow stops with a toast.
        return if (!checked.isChecked) {
            showShortToast("有必须选项未选择")
            false
        } else true
    }

    private fun bindWeChatError(message: String?) {
        runIfActive {
            AlertDialog.Builder(this).setTitle("绑定微信")
                    .setMessage(message)
                    .setPositiveButton("知道了", WeChatErrorOkListener)
                    .setNegativeButton("关闭", WeChatErrorCloseListener)
                    .create()
                    .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

// Ignores clicks that come within [time] ms of the previous accepted click.
private inline fun <T : View> T.singleClick(time: Long = 500L, crossinline block: (T) -> Unit) {
    // With the default 500, clicks at 1000 and 1300 ms accept only the first, because 300 > 500 is
    // false. A click at 1600 is accepted, since 600 > 500. Because the test is strict, a click
    // exactly 500 ms later is ignored. Checkable views skip the wait but still record their time.
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}
