/*
 * Hides the sticky message view ten seconds after the call, unless the coroutine is cancelled
 * during the delay.
 */
package com.dalvabex.pt1.features.chatroom

import android.widget.LinearLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setGone
import kotlinx.coroutines.delay

internal suspend fun ChatRoomFragment.hideStickyMessageAfterDelay() {
    delay(10000)
    val container = requireView().findViewById<LinearLayout>(R.id.stickyMessageView)
    container.setGone()
}
