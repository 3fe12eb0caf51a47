/*
 * Asks the personal property to create a third-party charge order for a product, count, channel
 * and room, and logs the result. On failure it shows the message in an alert; on success it
 * records the order as the current one and passes its payment data to the payment operation.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.alert
import com.dalvabex.pt1.support.pingpp.PingppPayment
import com.dalvabex.pt1.util.AppLog

class ChargeThirdPartyJob(
        private val controller: ChargeController,
        private val product: Product,
        private val count: Int,
        private val channel: FinanceChannel,
        private val roomId: String,
        private val paymentOperation: PingppPayment<*>
) {
    suspend fun run() {
        val result = controller.personalProperty.chargeThirdParty(product, count, channel, roomId)
        AppLog.logInfo("ChargeController",
                "chargeDonateThirdParty(${product.id}/${product.title}, ${channel.channelName}, $count, $roomId) get $result")
        result.fold({ failure ->
            controller.context.alert(failure.message.toString(), "").show()
        }) { order ->
            ChargeController.currentOrder = order
            paymentOperation(order.dataForPayment)
        }
    }
}
