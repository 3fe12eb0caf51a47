/*
 * Opens third-party channel selection for the action's product, item count and description in the
 * given room; without a product it shows the failure alert and stops.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.support.pingpp.PingppPayment

/**
 * 赠送礼物动作
 */
class SendGiftAction(
        private val controller: ChargeController, private val action: Payment.Action,
        private val oops: OopsMessage, private val pingppPayment: PingppPayment<*>,
        private val roomId: String): () -> Unit {

    override fun invoke() {
        /**
         * 如果没有product, 弹出对话框
         */
        val product = action.product
        if (product == null) {
            oops()
            return
        }
        // When a next action exists, it becomes the success callback and a confirmation dialog is
        // shown; channel selection still follows either way.
        if (action.nextAction != null) {
            /**
             * 成功后执行下一步动作
             */
            action.callbackOnSuccess = {
                action.nextAction!!.runHandler()
            }
            ConfirmPurchase(controller, action)()
        }

        controller.showThirdPartyChannelSelection(product, action.itemCount, action.description, emptyList(), pingppPayment, roomId)
    }
}
