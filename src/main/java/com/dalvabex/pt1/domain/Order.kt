/*
 * Payment order whose number, payload, category and channel are fixed at creation. Its state
 * starts at Pending and can move only to Success, through markAsSuccess.
 */
package com.dalvabex.pt1.domain

class Order(
        val orderNo: String,
        val dataForPayment: String,
        val category: Payment.PaymentCategory,
        val channel: FinanceChannel
) {
    /**
     * The setter is private, so markAsSuccess is the only writer. Nothing sets the state back to
     * Pending, and repeated calls leave it at Success.
     */
    var state: Payment.OrderState = Payment.OrderState.Pending
        private set

    val isSuccess get() = state == Payment.OrderState.Success

    fun markAsSuccess() {
        state = Payment.OrderState.Success
    }

    /**
     * State is left out of equals and hashCode. Marking an order as successful keeps it equal to
     * earlier copies and keeps its hash stable.
     */
    override fun equals(other: Any?): Boolean = this === other || other is Order &&
            orderNo == other.orderNo && dataForPayment == other.dataForPayment &&
            category == other.category && channel == other.channel

    override fun hashCode(): Int =
        ((orderNo.hashCode() * 31 + dataForPayment.hashCode()) * 31 + category.hashCode()) * 31 + channel.hashCode()

    override fun toString(): String {
        return "Order(orderNo=$orderNo, dataForPayment=$dataForPayment, category=$category, channel=$channel)"
    }


}
