/*
 * Forwards a click on the seat queue entry to the fragment's seat delegate, which shows the user
 * tag dialog, with no throttling.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import android.view.View
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment

class SeatQueueManageClickListener(private val fragment: ChatRoomFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.roomSeatDelegate.showUserTagDialog()
    }
}
