/*
 * Throttles clicks on the day ranking view and opens the ranking list at tab 0 through the room
 * delegate.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import android.view.View
import android.widget.Checkable
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.features.chatroom.widgets.RadioTop3View

class DayRankingClickListener constructor(private var target: View, private val interval: Long, private val delegate: RoomAssistMenuDelegate) :
        View.OnClickListener {

    override fun onClick(v: View) {
        // With an interval of 500, a click 300 ms after the last accepted one is ignored and one
        // 600 ms after passes; a Checkable target passes every time.
        val currentMills = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentMills - target.getLastClickTime() > interval || target is Checkable) {
            // Only accepted clicks update the stored time, so ignored taps never push the next
            // allowed click further back.
            target.setLastClickTime(currentMills)
            val view = target as RadioTop3View
            delegate.openRankingList(0)
        }
    }
}
