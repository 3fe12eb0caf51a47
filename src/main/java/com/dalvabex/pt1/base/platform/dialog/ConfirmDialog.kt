/*
 * Confirmation dialog with an optional title and message, each hidden when blank. Confirm runs
 * action and then dismisses; cancel only dismisses, so action never runs on cancel.
 */
package com.dalvabex.pt1.base.platform.dialog

import android.content.Context
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.setGone

class ConfirmDialog(context: Context,
                    private val title: String = String.emptyString(),
                    private val message: String = String.emptyString(),
                    private val action: () -> Unit) : BaseDialog(context, R.layout.base_dialog_confirm) {

    override fun initView() {
        if (title.isBlank()) {
            findViewById<TextView>(R.id.dialogTitle).setGone()
        } else {
            findViewById<TextView>(R.id.dialogTitle).text = title
        }
        if (message.isBlank()) {
            findViewById<TextView>(R.id.dialogMessage).setGone()
        } else {
            findViewById<TextView>(R.id.dialogMessage).text = message
        }
        findViewById<TextView>(R.id.dialogCancel).setOnClickListener { dismiss() }
        // action runs before dismiss, so it executes while the dialog is still showing. If it
        // throws, the dismiss is skipped.
        findViewById<TextView>(R.id.dialogConfirm).setOnClickListener {
            action()
            dismiss()
        }
    }
}
