/*
 * Dialog that asks for one line of text and hands it to action on confirm. isPassword decides
 * which of two input layouts is visible. Each branch wires confirm to read from its own field, so
 * the hidden field's content is never used.
 */
package com.dalvabex.pt1.base.platform.dialog

import android.content.Context
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible

class InputDialog(context: Context,
                  private val message: String,
                  private val defaultInput: String = String.emptyString(),
                  private val isPassword: Boolean = false,
                  private val action: (String) -> Unit) : BaseDialog(context, R.layout.base_dialog_input) {

    override fun initView() {
        findViewById<TextView>(R.id.dialogMessage).text = message
        if (isPassword) {
            findViewById<TextInputLayout>(R.id.dialogInputLayout).setGone()
            findViewById<TextInputLayout>(R.id.dialogPasswordInputLayout).setVisible()
            // The default text is prefilled only when it is not blank; otherwise the field keeps
            // whatever the layout provides.
            if (!defaultInput.isBlank()) {
                findViewById<TextInputEditText>(R.id.dialogPasswordInput).setText(defaultInput, TextView.BufferType.EDITABLE)
            }
            findViewById<TextView>(R.id.dialogConfirm).setOnClickListener {
                // The text is read at click time, so it includes any edits the user made after the
                // prefill.
                val input = findViewById<TextInputEditText>(R.id.dialogPasswordInput).text.toString()
                action(input)
                dismiss()
            }
        } else {
            findViewById<TextInputLayout>(R.id.dialogInputLayout).setVisible()
            findViewById<TextInputLayout>(R.id.dialogPasswordInputLayout).setGone()
            // Same rule as in the password branch: a blank default is not written into the field.
            if (!defaultInput.isBlank()) {
                findViewById<TextInputEditText>(R.id.dialogInput).setText(defaultInput, TextView.BufferType.EDITABLE)
            }
            findViewById<TextView>(R.id.dialogConfirm).setOnClickListener {
                val input = findViewById<TextInputEditText>(R.id.dialogInput).text.toString()
                action(input)
                dismiss()
            }
        }
        // In either mode, cancel dismisses without calling action.
        findViewById<TextView>(R.id.dialogCancel).setOnClickListener { dismiss() }
    }
}
