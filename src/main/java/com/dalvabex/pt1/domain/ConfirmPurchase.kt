/*
 * Shows the action's description in a dialog with a single button.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.alert

/**
 * 弹窗显示动作的描述
 */
class ConfirmPurchase(private val controller: ChargeController, private val action: Payment.Action): () -> Unit {
    override fun invoke() {
        controller.context.alert {
            message = action.description
            // Pressing yes only dismisses the dialog, so no purchase step runs from here.
            positiveButton(controller.context.getString(android.R.string.yes)) {
                it.dismiss()
            }
        }.show()
    }
}
