/*
 * Turns a base64 string holding a protobuf WaitQueue into seat queue entries ordered by timestamp.
 * The companion's parser decodes, converts each map value, sorts with a private comparator and
 * logs the result. Decoding failures are logged, reported and give an empty list.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.extension.base64Decode
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.logDebug
import com.dalvabex.pt1.util.logInfo
import java.io.IOException
import peldalin.RoomMessage

data class SeatQueueItem(val userInfo: ChatRoomUserInfo, val seatIdx: SeatIdx, val timestamp: Int) {
    companion object {
        fun parseQueueFromBase64Protobuf(base64EncodedString: String): List<SeatQueueItem> {
            return try {
                val queue = RoomMessage.WaitQueue.parseFrom(base64EncodedString.base64Decode())
                // Map order is discarded; ascending timestamp decides, so timestamps 30, 10, 20
                // come out as 10, 20, 30.
                queue.waitUsersMap.entries
                    .map { it.value.toQueueEntry() }
                    .toMutableList()
                    .apply { if (size > 1) sortWith(TimestampComparator()) }
                    .also { logInfo("Log.TAG_", "seat queue: $it") }
            } catch (e: IOException) {
                logDebug("Log.TAG_", "failed to decode $this as base64 string to WaitQueue")
                TalkingDataHelper.reportIssue("SeatQueueItem.parseQueueFromBase64Protobuf", "SeatQueueItem.parseQueueFromBase64Protobuf failed: $e", exception = e)
                emptyList()
            }
        }

        private class TimestampComparator : Comparator<SeatQueueItem> {
            override fun compare(o1: SeatQueueItem, o2: SeatQueueItem): Int = compareValues(o1.timestamp, o2.timestamp)
        }
    }
}
