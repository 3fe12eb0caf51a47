/*
 * Success callback for a recharge: it records the order as current, shows the progress dialog,
 * then passes the order's payment data to the payment operation.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.support.pingpp.PingppPayment

class RechargeOrderHandler(
        private val controller: ChargeController,
        private val paymentOperation: PingppPayment<*>
) : (ChargeOrder) -> Unit {
    override fun invoke(financeChargeOrder: ChargeOrder) {
        ChargeController.currentOrder = financeChargeOrder
        controller.progressDialog.show()
        paymentOperation(financeChargeOrder.dataForPayment)
    }
}
