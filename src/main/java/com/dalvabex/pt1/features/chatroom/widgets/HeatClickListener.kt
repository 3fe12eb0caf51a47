/*
 * Forwards taps on the HEAT image to CpProcess.selectNode after dropping taps that come too soon.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime

class HeatClickListener(private val target: View, private val interval: Long,
                        private val process: CpProcess
) : View.OnClickListener {
    override fun onClick(v: View?) {
        var currentTime = System.currentTimeMillis()
        val diff = currentTime - target.getLastClickTime()

        // Passes when more than interval ms have gone by since the time stored on target, e.g. 500
        // with a stored 1000 and now 1600, or always for a Checkable target.
        if (diff > interval || target is Checkable) {
            target.setLastClickTime(currentTime)
            val checkable = target as ImageView

            CpProcess.selectNode(process, CpProcessNode.HEAT)
        }
    }

}
