/*
 * Close-button listener for the WeChat binding error dialog. It only dismisses it.
 */
package com.dalvabex.pt1.features.purse.cashout

import android.content.DialogInterface

internal object WeChatErrorCloseListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, p1: Int) {
        dialogInterface.dismiss()
    }
}
