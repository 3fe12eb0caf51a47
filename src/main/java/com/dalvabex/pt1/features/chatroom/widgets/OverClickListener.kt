/*
 * Forwards taps on the OVER image to CpProcess.selectNode after dropping taps that come too soon.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime

class OverClickListener(private val target: View, private val interval: Long,
                        private val process: CpProcess
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Drops a tap at most interval ms after the stored time unless the target is Checkable;
        // e.g. with 500 ms, a stored 1000 and a tap at 1400 are dropped.
        if (currentTime - target.getLastClickTime() <= interval && target !is Checkable)
        {
            return
        }

        target.setLastClickTime(currentTime)

        val target = target as ImageView
        CpProcess.selectNode(process, CpProcessNode.OVER)
    }


}
