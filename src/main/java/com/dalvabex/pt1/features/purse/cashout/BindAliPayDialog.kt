/*
 * A bottom sheet collects an account and a real name, then hands both to confirmListener when the
 * bind button is tapped. onCreateDialog picks the themed sheet, onCreateView inflates the layout,
 * and onViewCreated wires the click handler. The caller must set the listener before the tap. If
 * it is unset, a valid submit still closes the sheet and the values are lost.
 */
package com.dalvabex.pt1.features.purse.cashout

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment

class BindAliPayDialog : BaseBottomSheetFragment() {

    /**
     * Called with (account, realName) in that order, only after both pass the blank check.
     */
    var confirmListener: ((String, String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached context the themed BottomSheetDialog cannot be built, so the base
        // dialog is used instead.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            // bottom sheet theme
            BottomSheetDialog(context!!, R.style.BottomSheetDialog_Sure)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog layout
        return View.inflate(requireContext(), R.layout.dialog_bind_ali_pay, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.let { container ->
            container.findViewById<TextView>(R.id.bind).setOnClickListener {
                // Both fields are read when the button is clicked, so they hold whatever the user
                // has typed by then.
                container.findViewById<EditText>(R.id.aliAccount).text.toString().let { aliAccount ->
                    container.findViewById<EditText>(R.id.realName).text.toString().let { realName ->
                        if (aliAccount.isNotBlank() && realName.isNotBlank()) {
                            confirmListener?.invoke(aliAccount, realName)
                            // The sheet closes only after the listener has received the values.
                            dismiss()
                        } else {
                            showShortToast("绑定信息不可为空")
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
