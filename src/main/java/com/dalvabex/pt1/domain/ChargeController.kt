/*
 * Pays for in-app items and diamond recharges. bindActionHandler attaches a handler to each
 * Payment.Action in a chain and chooses the handler by action type. A handler may charge the
 * balance in a main-thread coroutine, open the recharge dialog, or open a channel selection
 * dialog. For the third-party paths, the selected channel creates an order through
 * personalProperty, stores it in the shared currentOrder and ownOrder, and launches the Pingpp
 * payment. onActivityResult then confirms that order with sendItem, runs the current action's
 * success callback and reports analytics. currentAction and currentOrder must be set before the
 * payment result arrives, or the result is treated as unconfirmed or as a plain recharge.
 */
package com.dalvabex.pt1.domain

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pingplusplus.android.Pingpp
import com.dalvabex.pt1.base.extension.alert
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.widgets.PaymentChannelSelectionDialog
import com.dalvabex.pt1.base.widgets.RechargeDialog
import com.dalvabex.pt1.features.chatroom.donate.PayProgressDialog
import com.dalvabex.pt1.support.pingpp.PingppHelper
import com.dalvabex.pt1.support.pingpp.PingppPayment
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext

/**
 * 充值/扣费控制器
 */
class ChargeController(
    val context: Context,
    val personalProperty: PersonalProperty
) {
    /**
     * Each value is passed to bindActionHandler and shows up only in the log line written when a
     * bound handler runs.
     */
    enum class ChargeScenario {
        充值, 聊天室打赏, 打赏1对1, 守护, 电台守护, 粉丝卡, 爵位, 购买礼物, 开箱子
    }

    /**
     * Shown when an order comes back with a payment charge. It is dismissed by finishAction, by a
     * failed donate charge, by an order without a charge, and by every payment result.
     */
    val progressDialog: PayProgressDialog = PayProgressDialog(context)
    /**
     * Holds the last dialog opened by showRechargeDialog, so that a payment result can dismiss it.
     */
    private var rechargeDialog: RechargeDialog? = null
    /**
     * Each new selection dialog replaces this reference, so a payment result dismisses only the
     * latest one.
     */
    var channelSelectionDialog: PaymentChannelSelectionDialog? = null

    /**
     * 当前正在执行的 [Payment.Action]
     */
    var currentAction: Payment.Action? = null

    /** 此实例最近创建的订单 */
    private var ownOrder: ChargeOrder? = null

    /** 重置上次的充值或支付相关的状态 */
    private fun resetState() {
        currentAction = null
        // Also clears the shared order if this instance created it, so a result arriving after a
        // reset finds no order and is treated as not yet completed.
        if (currentOrder === ownOrder) {
            currentOrder = null
        }
        // Cleared after the comparison above, because that check needs the previous value.
        ownOrder = null
    }

    fun bindActionHandler(
        action: Payment.Action,
        donates: List<Donate> = emptyList(),
        roomId: String = String.emptyString(),
        pingppPayment: PingppPayment<*> = PingppPayment.EMPTY,
        sendGiftOperation: () -> Unit = {},
        onDonateSuccess: () -> Unit = {},
        scenario: ChargeScenario
    ) {
        // Runs again for each chained nextAction, so binding a chain leaves no current action or
        // own order until a handler runs.
        resetState()

        /** 结束操作并关闭进度框 */
        fun finishAction(finished: Payment.Action) {
            // The check keeps a newer action alone if another handler has made it current in the
            // meantime.
            if (currentAction == finished) {
                currentAction = null
            }
            progressDialog.dismiss()
        }

        /** 普通的充钻操作 */
        fun chargeBalance() {
            // With no product, the progress dialog is closed and nothing is charged;
            // callbackOnSuccess is not called.
            val product = action.product ?: return finishAction(action)
            // The arguments land on charge(count, amount): itemCount is the count and product.id
            // becomes the amount, which BalanceCharge stores as productId.
            charge(action.itemCount, product.id, {
                action.callbackOnSuccess()
                onDonateSuccess()
            }, action)
        }

        /**
         * 指用送礼得到的钻石充值粉丝值或其他消费
         * 此方法调用后将走「送礼逻辑」
         */
        fun chargeDonate() {
            val product = action.product ?: return finishAction(action)
            // On success the action is finished before onDonateSuccess runs. On failure
            // chargeDonateBalance shows a toast, and action.callbackOnSuccess is not called on
            // this path.
            chargeDonateBalance(product, donates, roomId) {
                finishAction(action)
                onDonateSuccess()
            }
        }

        /** 添加第三方支付的操作 */
        fun chargeThirdPartyAction() {
            val product = action.product ?: return finishAction(action)
            // Marked current before the dialog opens, so onActivityResult can find this action's
            // callback and report the purchase.
            currentAction = action
            showThirdPartyChannelSelection(
                product, action.itemCount, product.title, emptyList(), pingppPayment, roomId
            )
        }

        fun notForSale() {
            // Nothing is dismissed here; the only outcome is the analytics report, which carries
            // the product title.
            currentAction = null
            TalkingDataHelper.reportIssue("bindActionHandler", "product ${action.product?.title} is not for sale")
        }

        /** 送礼第三方支付的操作 */
        fun rechargeDonateThirdPartyAction() {
            val product = action.product ?: return finishAction(action)
            currentAction = action
            showThirdPartyChannelSelection(
                product, action.itemCount, product.title, donates, pingppPayment, roomId
            )
        }

        /** 显示充值钻石对话框 */
        fun showRecharge() {
            // If the context is not a FragmentActivity, or the activity is destroyed, no dialog
            // opens and currentAction stays null from resetState.
            val activity = context as? FragmentActivity
            if (activity != null && !activity.isDestroyed) {
                currentAction = action
                showRechargeDialog(activity, pingppPayment)
            }
        }

        fun changeCharm() {
            // currentAction is set only for this moment: finishAction clears it again because it
            // equals action, and then the callback runs.
            currentAction = action
            personalProperty.checkCharm(action.currency.value)
            finishAction(action)
            action.callbackOnSuccess()
        }

        fun cannotProcess() {
            finishAction(action)
        }

        // The when has no else branch, so every ActionType must be mapped here. NotHaveToPay runs
        // the caller's sendGiftOperation unchanged.
        val handler: () -> Unit = when (action.type) {
            Payment.ActionType.NotHaveToPay -> sendGiftOperation
            Payment.ActionType.CharmChange -> ::changeCharm
            Payment.ActionType.Recharge -> ::showRecharge
            Payment.ActionType.Charge -> ::chargeBalance
            Payment.ActionType.ChargeThirdParty -> ::chargeThirdPartyAction
            Payment.ActionType.ChargeDonateBalance -> ::chargeDonate
            Payment.ActionType.ChargeDonateThirdParty -> ::rechargeDonateThirdPartyAction
            Payment.ActionType.NotForSale -> ::notForSale
            Payment.ActionType.CannotProcess -> ::cannotProcess
        }
        // Nothing is charged at bind time. The handler runs only when the action invokes it, and
        // each run is logged with the scenario.
        action.setHandler {
            AppLog.logInfo("ChargeController", "handle ${action.type}, scenario=$scenario")
            handler()
        }

        // Binds the whole chain with the same arguments by recursion. Each level calls resetState
        // again.
        action.nextAction?.also {
            bindActionHandler(it, donates, roomId, pingppPayment, sendGiftOperation, onDonateSuccess, scenario)
        }
    }

    /**
     * bindActionHandler for a plain purchase; no handler reports a failure, so onFailure is never called.
     */
    fun charge(action: Payment.Action, payment: PingppPayment<*>, onFailure: () -> Unit, onSuccess: () -> Unit, scenario: ChargeScenario) =
        bindActionHandler(action, pingppPayment = payment, onDonateSuccess = onSuccess, scenario = scenario)

    /**
     * 发起充值
     */
    fun charge(count: Int, amount: Int, callbackOnSuccess: () -> Unit, action: Payment.Action) {
        // A balance charge needs no third-party payment: the order is confirmed at once (the item sent, then
        // callbackOnSuccess), a failure is shown, and the action's next action runs after either.
        val owner = BalanceCharge(this, action, amount, count, callbackOnSuccess)
        // The work runs on the main dispatcher. fold calls the failure alert on a Left and the
        // confirmation on a Right; the confirmation also receives this coroutine's scope and the
        // action's product.
        CoroutineScope(Dispatchers.Main).launch {
            personalProperty.charge(amount, count, FinanceChannel.Balance).fold(BalanceChargeFailureAlert(owner), BalanceChargeConfirm(owner, this, action.product))
            BalanceChargeNextAction(owner)()
        }
    }

    fun chargeDonateBalance(product: Product, donates: List<Donate>, roomId: String, onSuccessCallback: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            // The failure lambda ends with Unit so that both fold branches return the same type.
            personalProperty.chargeDonateWithBalance(product, donates, roomId).fold({
                progressDialog.dismiss()
                shortToast(context, "支付失败，请稍后重试")
                Unit
            }, {
                onSuccessCallback()
            })
        }
    }

    /** 显示充值钻石对话框 */
    fun rechargeFrom(fragment: Fragment) {
        // Leaves currentAction null, so a later successful payment takes the balance-refresh
        // branch of onActivityResult.
        resetState()
        val act = fragment.activity
        // fragment.activity is null while the fragment is detached; the is-check also rejects
        // null.
        if (act is FragmentActivity && !act.isDestroyed) {
            showRechargeDialog(act, PingppPayment(fragment))
        }
    }

    /** 显示充值钻石对话框 */
    fun rechargeFrom(activity: FragmentActivity) {
        resetState()
        if (!activity.isDestroyed) {
            showRechargeDialog(activity, PingppPayment(activity))
        }
    }

    /** 创建充值钻石对话框 */
    private fun showRechargeDialog(activity: FragmentActivity, payment: PingppPayment<*>) {
        // The callback carries this payment, so the amount picked in the dialog is paid through
        // the same fragment or activity.
        val dialog = RechargeDialog.newInstance(PingppRechargeCallback(payment))
        dialog.show(activity.supportFragmentManager, "rechargeDialog")
        // Stored so that onActivityResult can dismiss the dialog after payment.
        rechargeDialog = dialog
    }

    /**
     * A Left result from recharge is ignored here. The analytics call after launch does not wait
     * for the order, so every request is reported whatever its outcome.
     */
    private fun recharge(amount: Long, channel: FinanceChannel, payment: PingppPayment<*>, packageName: String) {
        CoroutineScope(Dispatchers.Main).launch {
            personalProperty.recharge(amount, channel).ifRight { order ->
                currentOrder = order
                ownOrder = order

                val payCharge = order.charge
                // An order without a payment charge launches no payment, and only the progress
                // dialog closes.
                if (payCharge == null) {
                    progressDialog.dismiss()
                } else {
                    progressDialog.show()
                    AppLog.logInfo("ChargeController", "payCharge($payCharge, ${payment.component})")
                    // Starts the third-party payment. Its outcome is expected back through
                    // onActivityResult with Pingpp.REQUEST_CODE_PAYMENT.
                    payment(payCharge)
                }
            }
        }
        // amount is in diamonds, as the RechargeCallback docs state. RMB(amount).yuan and
        // Diamonds(amount) are both built from that same value.
        val rmb = RMB(amount)
        TalkingDataHelper.reportRechargeRequest(packageName, rmb.yuan, Diamonds(amount), channel)
    }

    /**
     * 创建支付渠道选择对话框
     */
    fun showCurrencyChannelSelection(amount: Currency, pingppPayment: PingppPayment<*>, info: String) {
        // The AnkoContext is created without setting a content view; it is used only to build the
        // dialog.
        val ankoContext = AnkoContext.create(context, false)
        channelSelectionDialog = PaymentChannelSelectionDialog(
            ankoContext, amount, CurrencyChannelCallback(amount, pingppPayment), info
        )
    }

    /**
     * 第三方支付选择（有可能是购买钻石，也可能是购买打赏，这两个流程不一样，用参数进行区分）
     * @param count 购买的数量
     * @param product 购买的商品
     */
    fun showThirdPartyChannelSelection(
        product: Product,
        count: Int,
        info: String,
        donates: List<Donate>,
        payment: PingppPayment<*>,
        roomId: String
    ) {
        // Both branches below build the same kind of dialog. They differ in how the diamond total
        // is counted and in which callback receives the chosen channel.
        val ankoContext = AnkoContext.create(context, false)
        if (donates.isEmpty()) {
            // A zero or negative count with no donates is reported, and the method returns without
            // building a dialog.
            if (count <= 0) {
                TalkingDataHelper.reportIssue("showThirdPartyPaymentChannelSelectionDialog", "count=$count invalid and donates is empty")
                return
            }
            // The total is the product's diamond price times count; for example, a price of 60
            // diamonds with count 3 gives 180.
            channelSelectionDialog = PaymentChannelSelectionDialog(
                ankoContext, product.price.transformDiamonds() * count,
                ProductChannelCallback(product, count, payment, roomId), info
            )
        } else {
            // Here count is ignored and the donates' counts are summed instead; for example,
            // counts 2 and 5 give 7 times the diamond price.
            channelSelectionDialog = PaymentChannelSelectionDialog(
                ankoContext, product.price.transformDiamonds() * donates.sumBy { it.getCount() },
                DonateChannelCallback(product, donates, payment, roomId), info
            )
        }
    }

    /**
     * Follows the same order-then-pay sequence as recharge, but the order comes from
     * chargeThirdParty and carries the count and roomId.
     */
    private fun chargeThirdParty(
        product: Product, channel: FinanceChannel, count: Int, payment: PingppPayment<*>, roomId: String, packageName: String
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            personalProperty.chargeThirdParty(product, count, channel, roomId).ifRight { order ->
                currentOrder = order
                ownOrder = order

                val payCharge = order.charge
                if (payCharge == null) {
                    progressDialog.dismiss()
                } else {
                    progressDialog.show()
                    AppLog.logInfo("ChargeController", "payCharge($payCharge, ${payment.component})")
                    payment(payCharge)
                }
            }
        }
        // The report uses the same total as the selection dialog, converted to yuan with needRmb.
        val diamonds = product.price.transformDiamonds() * count
        TalkingDataHelper.reportRechargeRequest(packageName, diamonds.needRmb().yuan, diamonds, channel)
    }

    /**
     * Follows the same sequence for donates; the order comes from personalProperty.chargeDonate.
     */
    private fun chargeDonateThirdParty(
        product: Product, channel: FinanceChannel, donates: List<Donate>, payment: PingppPayment<*>, roomId: String, packageName: String
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            personalProperty.chargeDonate(product, channel, donates, roomId).ifRight { order ->
                currentOrder = order
                ownOrder = order

                val payCharge = order.charge
                if (payCharge == null) {
                    progressDialog.dismiss()
                } else {
                    progressDialog.show()
                    AppLog.logInfo("ChargeController", "payCharge($payCharge, ${payment.component})")
                    payment(payCharge)
                }
            }
        }
        // Sums the donate counts just as showThirdPartyChannelSelection does, so the reported
        // total matches the one shown in the dialog.
        val diamonds = product.price.transformDiamonds() * donates.sumBy { it.getCount() }
        TalkingDataHelper.reportRechargeRequest(packageName, diamonds.needRmb().yuan, diamonds, channel)
    }

    /**
     * An inner class, so the dialog's choice goes straight to this controller's recharge, which
     * also sets the shared order.
     */
    inner class PingppRechargeCallback(private val pingppPayment: PingppPayment<*>) : RechargeCallback {
        /**
         * 选择金额后确认充值时触发的回调
         * @param amount 钻
         * @param packageName 套餐名
         */
        override fun onRecharge(amount: Long, channel: FinanceChannel, packageName: String) {
            recharge(amount, channel, pingppPayment, packageName)
        }
    }

    /**
     * Implemented by PingppRechargeCallback, which showRechargeDialog passes to
     * RechargeDialog.newInstance.
     */
    interface RechargeCallback {
        /**
         * 选择金额后确认充值时触发的回调
         * @param amount 钻
         * @param packageName 套餐名
         */
        fun onRecharge(amount: Long, channel: FinanceChannel, packageName: String)
    }

    /**
     * Recharges amount.value diamonds through the chosen channel. packageName is only the label
     * passed on to the analytics report.
     */
    inner class CurrencyChannelCallback(
        private val amount: Currency,
        private val paymentOperation: PingppPayment<*>,
        private val packageName: String = "自定义金额"
    ) : ChannelCallback {
        override fun onChannelSelected(channel: FinanceChannel) {
            recharge(amount.value, channel, paymentOperation, packageName)
        }
    }

    /**
     * Built by showThirdPartyChannelSelection when there are no donates; the chosen channel starts
     * chargeThirdParty.
     */
    inner class ProductChannelCallback(
        private val product: Product,
        private val quantity: Int,
        private val paymentOperation: PingppPayment<*>,
        private val roomId: String = String.emptyString(),
        private val packageName: String = "自定义金额"
    ) : ChannelCallback {
        override fun onChannelSelected(channel: FinanceChannel) {
            chargeThirdParty(product, channel, quantity, paymentOperation, roomId, packageName)
        }
    }

    /**
     * Built when donates is not empty; the chosen channel starts chargeDonateThirdParty.
     */
    inner class DonateChannelCallback(
        private val product: Product,
        private val donates: List<Donate>,
        private val paymentOperation: PingppPayment<*>,
        private val roomId: String = String.emptyString(),
        private val packageName: String = "自定义金额"
    ) : ChannelCallback {
        override fun onChannelSelected(channel: FinanceChannel) {
            chargeDonateThirdParty(product, channel, donates, paymentOperation, roomId, packageName)
        }
    }

    /**
     * Implemented by the three channel callbacks above; which one is used depends on the path that
     * built the dialog.
     */
    interface ChannelCallback {
        fun onChannelSelected(channel: FinanceChannel)
    }

    /**
     * Returns true only for Pingpp.REQUEST_CODE_PAYMENT, so the caller can pass any other request
     * code on.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Exceptions thrown while dismissing are reported instead of rethrown, so the result
        // handling can continue.
        val dismissDialogs: () -> Unit = {
            try {
                progressDialog.dismiss()
                rechargeDialog?.dismiss()
                channelSelectionDialog?.dismiss()
            } catch (e: Exception) {
                TalkingDataHelper.reportException(e)
            }
        }
        AppLog.logInfo("ChargeController", "onPaymentActivityResult(requestCode=${requestCode}, resultCode=${resultCode})")
        return when (requestCode) {
            Pingpp.REQUEST_CODE_PAYMENT -> {
                val result = PingppHelper.parsePaymentResult(resultCode, data)
                when (result) {
                    // A cancel closes the dialogs and shows a toast, but leaves currentAction and
                    // currentOrder as they are.
                    Payment.PaymentResult.Cancel -> {
                        dismissDialogs()
                        shortToast(context, result.promote)
                    }
                    // The success branch runs in a coroutine because sendItem suspends.
                    Payment.PaymentResult.Success -> CoroutineScope(Dispatchers.Main).launch {
                        // Read from the companion object, so the order may have been created by
                        // another ChargeController.
                        val order = currentOrder
                        if (order == null) {
                            TalkingDataHelper.reportIssue("onPaymentActivityResult", "order is null")
                        }
                        // A null order counts as not sent, and so leads to the
                        // pending-confirmation path below.
                        val isSendItem = order?.let { sendItem(it) } ?: false

                        AppLog.logInfo("ChargeController", "currentAction: $currentAction")
                        // Captured before the success callback runs, because that step clears
                        // currentAction.
                        val lastAction = currentAction
                        // An unconfirmed order returns early, before any callback or success
                        // report; currentAction is left set.
                        if (!isSendItem) {
                            dismissDialogs()

                            shortToast(context, "支付完成，但还需要一段时间确认，请稍后查询余额或背包状态")
                            order?.also { TalkingDataHelper.reportIssue("onPaymentActivityResult", "三方支付已完成，但订单还未完成") }

                            return@launch
                        }

                        // The balance is refreshed only for recharges, or when no action is
                        // current, as after rechargeFrom.
                        if (lastAction == null || lastAction.type == Payment.ActionType.Recharge) {
                            val newBalance = personalProperty.fetchBalance()
                            AppLog.logInfo("ChargeController", "loadEconomyAsync executed--balance==$newBalance")
                        }

                        dismissDialogs()
                        shortToast(context, result.promote)

                        // currentAction is cleared before the callback runs, so the callback can
                        // start a new action.
                        lastAction?.also {
                            currentAction = null
                            it.callbackOnSuccess()
                            AppLog.logInfo("ChargeController", "callbackOnSuccess executed")
                        }

                        TalkingDataHelper.reportRechargeSuccess()
                        if (lastAction != null) {
                            when (lastAction.type) {
                                Payment.ActionType.ChargeThirdParty -> {
                                    // Product.default stands in when the action has no product, so
                                    // a purchase is still reported.
                                    val product = lastAction.product ?: Product.default
                                    TalkingDataHelper.reportPurchase(
                                        product.title, lastAction.itemCount, product.price
                                    )
                                }

                                Payment.ActionType.ChargeDonateThirdParty -> {
                                    val product = lastAction.product ?: Product.default
                                    TalkingDataHelper.reportPurchase(
                                        product.title, lastAction.itemCount, product.price
                                    )
                                    // Donate purchases are also reported as used, with the same
                                    // item count.
                                    TalkingDataHelper.reportUse(product.title, lastAction.itemCount)
                                }

                                else -> Unit
                            }
                        }
                    }
                    else -> {
                        // Any result other than Cancel or Success closes the dialogs and shows an
                        // alert that contains result.errorMessage.
                        dismissDialogs()
                        context.alert(
                            "错误信息：${result.errorMessage}\n请稍后重试，如果仍然失败请联系客服", result.promote.toString()
                        ).show()
                    }
                }
                true
            }
            else -> false
        }
    }

    /**
     * Delegates to personalProperty.sendItem. The Boolean it returns decides whether
     * onActivityResult runs the success path.
     */
    internal suspend fun sendItem(order: ChargeOrder): Boolean = personalProperty.sendItem(order, 10)

    companion object {
        // Kept in the companion object, so it is shared by every ChargeController: an order
        // created through one instance is the one the payment result of any instance confirms, and
        // resetState clears it only on the instance that created it.
        internal var currentOrder: ChargeOrder? = null
    }
}

/**
 * A charge of count items of productId made through controller for action. Its lambdas
 * (BalanceChargeNextAction, BalanceChargeFailureAlert, BalanceChargeConfirm) read these values;
 * callbackOnSuccess runs once the paid order is confirmed.
 */
internal class BalanceCharge(
    val controller: ChargeController,
    val action: Payment.Action,
    val productId: Int,
    val count: Int,
    val callbackOnSuccess: () -> Unit
)
