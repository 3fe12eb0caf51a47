/*
 * Singleton dialog button handler that dismisses its dialog whichever button fired.
 */
package com.dalvabex.pt1.features.purse

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }

}
