/*
 * Carries a list of seat queue entries, and its toString prints just that list.
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.features.chatroom.SeatQueueItem

// notification of wait queue update
class WaitQueueNotification(val waitQueue:List<SeatQueueItem>) : ChatRoomMessage()
{
    override fun toString(): String {
        return "WaitQueueNotification($waitQueue)"
    }
}
