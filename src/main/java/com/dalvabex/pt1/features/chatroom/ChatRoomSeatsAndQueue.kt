/*
 * Groups what a room shows around its seats: occupants by seat index, the waiting queue, seat
 * funds and the top ranks list.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.RankInfo
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatIdx

data class ChatRoomSeatsAndQueue(

        /** 麦位列表 */
        val seats: Map<SeatIdx, Seat>,

        /** 等待队列 */
        val queue: List<SeatQueueItem>,

        /** 麦位流水 */
        val roomFunds: RoomFunds,

        val topRanks: List<RankInfo>
)
