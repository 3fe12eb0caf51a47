/*
 * Adapts a lambda to View.OnClickListener, forwarding the possibly null view.
 */
package com.dalvabex.pt1.base.platform

import android.view.View

class ClickListenerAdapter(
        val handler: (v: View?) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        handler(v)
    }
}
