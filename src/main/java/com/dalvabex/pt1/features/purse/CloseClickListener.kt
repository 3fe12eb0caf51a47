/*
 * Stateless dialog button handler whose only action is dismissing its dialog.
 */
package com.dalvabex.pt1.features.purse

import android.content.DialogInterface

internal object CloseClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }

}
