/*
 * Wraps an indeterminate progress dialog shown while a payment is being confirmed.
 */
package com.dalvabex.pt1.features.chatroom.donate

import android.app.ProgressDialog
import android.content.Context
import com.dalvabex.pt1.base.extension.indeterminateProgressDialog

class PayProgressDialog(
    private val context: Context,
    private val message: String = "请等待支付确认完成"
) {
    private var progressDialog: ProgressDialog? = null

    fun dismiss() {
        progressDialog?.dismiss()
        // Cleared so that calling dismiss again does nothing.
        progressDialog = null
    }

    fun show() {
        progressDialog = context.indeterminateProgressDialog(message) {}
    }
}
