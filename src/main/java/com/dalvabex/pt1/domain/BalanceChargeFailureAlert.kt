/*
 * Turns a Failure into an alert dialog on the controller context, with the failure message as text
 * under a "purchase failed" title, and shows it at once.
 */
package com.dalvabex.pt1.domain

import android.app.AlertDialog
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.alert

internal class BalanceChargeFailureAlert(
    private val owner: BalanceCharge
) : (Failure) -> AlertDialog {
    override fun invoke(failure: Failure): AlertDialog {
        return owner.controller.context.alert(failure.message.toString(), "购买商品未成功").show()
    }
}
