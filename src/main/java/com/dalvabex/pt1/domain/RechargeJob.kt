/*
 * Requests a recharge order for an amount in fen through a channel and logs the result. A failure
 * then goes to RechargeFailureHandler, and a created order goes to RechargeOrderHandler.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.support.pingpp.PingppPayment
import com.dalvabex.pt1.util.AppLog

class RechargeJob(
        private val controller: ChargeController,
        private val amountInFen: Long,
        private val channel: FinanceChannel,
        private val payment: PingppPayment<*>
) {
    suspend fun run() {
        val result = controller.personalProperty.recharge(amountInFen, channel)
        AppLog.logInfo("ChargeController", "recharge($amountInFen, ${channel.channelName}) get $result")
        result.fold(RechargeFailureHandler(controller), RechargeOrderHandler(controller, payment))
    }
}
