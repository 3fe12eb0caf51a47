/*
 * Maps one protobuf wait-queue user to a SeatQueueItem, passing its seat index and timestamp
 * through unchanged.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.SeatIdx
import peldalin.RoomMessage

fun RoomMessage.WaitQueue.User.toQueueEntry(): SeatQueueItem {
    // The single gender value feeds both the avatar and the user info, and vip becomes the Level
    // with an empty second argument.
    val userInfo = ChatRoomUserInfo(
            uid,
            name,
            Avatar(avatar, Gender.fromValue(gender)),
            Level(vip, ""),
            NobleLevel.fromId(noble),
            Gender.fromValue(gender))
    return SeatQueueItem(
            userInfo,
            SeatIdx.fromIdx(seatIdx),
            timestamp)
}
