/*
 * Throttles clicks on the ranking entry of the standard menu and opens the ranking list at tab 0
 * through the delegate. It uses the same timing rule as the day ranking listener: the last
 * accepted click time is kept on the target view.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime

class RankingClickListener constructor(private var target: View, private val interval: Long, private val delegate: RoomAssistMenuDelegate) :
        View.OnClickListener {

    override fun onClick(v: View) {
        val currentMills = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentMills - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentMills)
            val view = target as LinearLayout
            delegate.openRankingList(0)
        }
    }
}
