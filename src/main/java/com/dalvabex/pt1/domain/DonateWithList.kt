/*
 * Charges a donation balance for a list of gifts in the given room when the action has a product;
 * otherwise it shows the failure alert.
 */
package com.dalvabex.pt1.domain

/**
 * 赠送一系列礼物
 */
class DonateWithList(
    private val controller: ChargeController, private val action: Payment.Action,
    private val oops: OopsMessage, private val donates: List<Donate>, private val roomId: String,
    private val onDonateSuccess: () -> Unit
) : () -> Unit {

    override fun invoke() {
        /**
         * 如果没有product, 弹出对话框
         */
        val product: Product? = action.product

        if (product != null) {
            controller.chargeDonateBalance(product, donates, roomId, onDonateSuccess)
        } else {
            // Uses the default oops message.
            oops()
        }
    }
}
