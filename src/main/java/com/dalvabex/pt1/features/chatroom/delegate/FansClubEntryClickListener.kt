/*
 * Throttles clicks on the fans club entry and routes them by role. The room owner gets the ranking
 * list at tab 1; anyone else gets the fans club page. Both open through the delegate.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment

class FansClubEntryClickListener constructor(private var target: View, private val interval: Long, private val fragment: ChatRoomFragment,private val delegate:RoomAssistMenuDelegate) :
        View.OnClickListener {

    override fun onClick(v: View) {
        val currentMills = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentMills - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentMills)
            val view = target as TextView
            // Ownership is read on each click, not when the listener is built, so a role change
            // after setup still picks the matching page.
            if (fragment.chatRoomStateModel.isOwner()){
                delegate.openRankingList(1)
            }else{
                delegate.openFansClub()
            }
        }
    }
}
