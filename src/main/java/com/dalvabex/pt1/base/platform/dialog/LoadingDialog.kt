/*
 * Loading dialog with a transparent background. Unlike BaseDialog, it keeps the window's default
 * size and applies cancelable only to outside touches, with no delay.
 */
package com.dalvabex.pt1.base.platform.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dalvabex.pt1.R

class LoadingDialog(context: Context, private val cancelable: Boolean) : Dialog(context) {

    init {
        setContentView(R.layout.base_dialog_loading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(cancelable)
        window?.setBackgroundDrawableResource(R.color.transparent)
    }

}
