/*
 * Charges the action's product by id for the action's item count, passing on the success callback
 * and the action; without a product it shows the failure alert.
 */
package com.dalvabex.pt1.domain

/**
 * 按商品id赠送礼物
 */
class DonateWithProduct(
    private val controller: ChargeController, private val action: Payment.Action,
    private val oops: OopsMessage, private val onDonateSuccess: () -> Unit
) : () -> Unit {

    override fun invoke() {

        val itemCount = action.itemCount
        /**
         * 如果没有product, 弹出对话框
         */

        val product = action.product
        if (product != null) {
            controller.charge(itemCount, product.id, onDonateSuccess, action)
        } else {
            oops()
        }
    }
}
