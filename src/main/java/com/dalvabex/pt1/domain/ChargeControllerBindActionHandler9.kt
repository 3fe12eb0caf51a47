/*
 * Starts a currency recharge for a payment action. With no next action, an option dialog lists the
 * payment finance channels, and the chosen channel goes to a CurrencyChannelCallback for the
 * action's currency. Otherwise, success is wired to run the next action, the action becomes the
 * controller's current action, and currency channel selection is shown with the description.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.platform.dialog.BaseOptionDialog
import com.dalvabex.pt1.base.platform.dialog.DialogOption
import com.dalvabex.pt1.support.pingpp.PingppPayment

internal class ChargeControllerBindActionHandler9(
    private val controller: ChargeController,
    private val action: Payment.Action,
    private val pingppPayment: PingppPayment<*>
) : Function0<Unit> {
    override fun invoke() {
        if (action.nextAction == null) {
            // Let the user pick a finance channel, then pay through it
            val fap = FinanceChannel.paymentChannels.map {
                DialogOption(
                    it.channelName,
                    it,
                    { financeChannel: FinanceChannel ->
                        controller.CurrencyChannelCallback(action.currency, pingppPayment).onChannelSelected(financeChannel)
                    }
                )
            }
            BaseOptionDialog(
                controller.context,
                fap,
                null,
                true
            ).show()
        } else {
            // The lambda reads nextAction again when it is called, so it does nothing if the next
            // action has been cleared by then.
            action.callbackOnSuccess = { action.nextAction?.runHandler() }
            controller.currentAction = action
            controller.showCurrencyChannelSelection(action.currency, pingppPayment, action.description)
        }
    }
}
