/*
 * Click listener that opens the fragment's admin menu. It drops clicks that arrive within delay
 * milliseconds of the last accepted one. The click time is read and written through the target
 * view's extensions, not the clicked view argument.
 */
package com.dalvabex.pt1.features.chatroom

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime

class DebouncedAdminMenuClickListener(
    private val target: View,
    private val delay: Long,
    private val fragment: ChatRoomFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val nowTime = System.currentTimeMillis()
        val passedTime = nowTime - target.getLastClickTime()
        // A Checkable target skips the time check. Otherwise, with delay 500, a click 300 ms after
        // the last one is ignored.
        if (passedTime > delay || target is Checkable) {
            target.setLastClickTime(nowTime)

            val imageView = (this.target as ImageView)
            fragment.showAdminMenu()
        }
    }
}
