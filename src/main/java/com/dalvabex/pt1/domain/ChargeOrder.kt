package com.dalvabex.pt1.domain

/**
 * An order the alice service made for a recharge or a direct purchase. data is the server's
 * charge object for Ping++, empty when the order needs no third-party payment.
 */
data class ChargeOrder(
        val orderNo: String,
        val data: String,
        val category: Payment.PaymentCategory,
        val channel: FinanceChannel
) {
    /**
     * The charge to pay through Ping++, or null when there is nothing to pay there.
     */
    val charge: String?
        get() = data.takeIf { it.isNotEmpty() }

    val dataForPayment: String
        get() = data
}
