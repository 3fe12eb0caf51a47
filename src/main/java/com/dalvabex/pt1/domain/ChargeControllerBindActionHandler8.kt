/*
 * Starts a third-party donate payment for the action's product. It sets onDonateSuccess as the
 * action's success callback, makes the action the controller's current action, and then opens
 * third-party channel selection with the donates, payment and room id. If there is no product, it
 * calls oops3 instead.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.support.pingpp.PingppPayment

internal class ChargeControllerBindActionHandler8(
    private val controller: ChargeController,
    private val action: Payment.Action,
    private val oops3: OopsMessage,
    private val onDonateSuccess: () -> Unit,
    private val donates: List<Donate>,
    private val pingppPayment: PingppPayment<*>,
    private val roomId: String
) : Function0<Unit> {
    override fun invoke() {
        action.product?.let { p ->
            action.callbackOnSuccess = onDonateSuccess
            // This is the action whose callback the balance-charge confirmation runs and then
            // clears after a successful order.
            controller.currentAction = action
            controller.showThirdPartyChannelSelection(p, action.itemCount, action.description, donates, pingppPayment, roomId)
        } ?: oops3()
    }
}
