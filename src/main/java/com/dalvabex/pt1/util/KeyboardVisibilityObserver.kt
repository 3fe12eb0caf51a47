/*
 * Watches the activity window's visible display height through a global layout listener added at
 * construction. It reports large drops as the keyboard shown and large rises as it hidden, each
 * with the pixel difference. lastVisibleHeight holds the baseline from the last report. The
 * listener can be replaced or cleared at any time, but the layout listener stays attached to the
 * decor view.
 */
package com.dalvabex.pt1.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityObserver(activity: Activity) {
    private var lastVisibleHeight = 0
    private var listener: KeyboardListener? = null
    private val decorView = activity.window.decorView

    interface KeyboardListener {
        fun onKeyboardHidden(heightDiff: Int)
        fun onKeyboardShown(heightDiff: Int)
    }

    fun setListener(onSoftKeyBoardChangeListener: KeyboardListener) {
        this.listener = onSoftKeyBoardChangeListener
    }

    fun removeListener() {
        this.listener = null
    }

    init {
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val height = rect.height()
                // The first layout only records the baseline, so no callback fires for it.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = height
                    return
                }
                if (lastVisibleHeight == height) {
                    return
                }
                // A change of the visible height by more than 200 px is taken as the keyboard toggling.
                if (lastVisibleHeight - height > 200) {
                    listener?.onKeyboardShown(lastVisibleHeight - height)
                    // The baseline moves only when a callback fires, so small steps add up: from
                    // 1800, a layout at 1700 fires nothing, then one at 1550 differs by 250 and
                    // reports shown.
                    lastVisibleHeight = height
                    return
                }
                if (height - lastVisibleHeight > 200) {
                    listener?.onKeyboardHidden(height - lastVisibleHeight)
                    lastVisibleHeight = height
                    return
                }
            }
        })
    }
}
