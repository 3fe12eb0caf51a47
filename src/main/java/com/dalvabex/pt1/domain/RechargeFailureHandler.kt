/*
 * Failure callback for a recharge: it shows the failure message in an alert and dismisses the
 * channel selection dialog if there is one.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.alert

class RechargeFailureHandler(private val controller: ChargeController) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        controller.context.alert(failure.message.toString(), "").show()
        controller.channelSelectionDialog?.dismiss()
    }
}
