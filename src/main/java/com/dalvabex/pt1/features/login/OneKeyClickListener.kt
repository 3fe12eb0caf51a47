/*
 * Adapts the quick-login SDK's click events to an optional callback, acting only on event type 4;
 * a null callback does nothing.
 */
package com.dalvabex.pt1.features.login

import com.netease.nis.quicklogin.listener.ClickEventListener

class OneKeyClickListener(private val onClick: (() -> Unit)?): ClickEventListener {
    override fun onClick(eventType: Int, arg: Int) {
        // Event type 4 triggers the fallback callback
        if (eventType == 4) {
            onClick?.invoke()
        }
    }
}
