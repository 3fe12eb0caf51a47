/*
 * Global layout listener that scrolls root so that anchor's bottom edge sits at the visible
 * frame's bottom while the keyboard is up. It scrolls back to the top once the keyboard is gone.
 * Each layout pass compares the visible window frame with the full root view height.
 */
package com.dalvabex.pt1.features.chatroom

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardAdjustListener(private val root: View, private val anchor: View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val dialogRect = Rect()
        root.getWindowVisibleDisplayFrame(dialogRect)
        val displayHeight = root.rootView.height
        val keypadHeight = displayHeight - dialogRect.bottom
        // A large hidden area at the bottom means the soft keyboard is shown
        if (keypadHeight > 100) {
            val image = (IntArray(2).apply {
                anchor.getLocationInWindow(this)
            })
            val bottom = image[1] + anchor.height
            // For example, an anchor bottom at 1500 with a frame bottom at 1200 scrolls root by
            // 300 pixels.
            val keypadScroll = bottom - dialogRect.bottom
            root.scrollTo(0, keypadScroll)
        } else {
            root.scrollTo(0, 0)
        }
    }
}
