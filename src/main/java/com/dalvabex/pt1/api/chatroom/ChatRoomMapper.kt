/*
 * Converts protobuf room messages into domain ChatRoom objects. Room.toChatRoom builds the base
 * room with its creator and flags, and RoomDetailResp.toChatRoom reuses it before merging the
 * per-seat data from the detail response. Enum values these mappers do not list fall back to
 * SEAT_8 for layouts and to DISABLED for seat states.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.RoomLayoutType
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatState
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.util.AppLog
import peldalin.RoomMessage.Room
import peldalin.RoomMessage.RoomDetailResp

internal fun Room.toChatRoom(): ChatRoom {
    val type = layout.toRoomLayoutType()
    val room = ChatRoom(id = id, title = title, categoryId = cateId, layoutType = type, externalRoomId = externRoomId, index = index)
    room.creator = User(ownerId, ownerName, Avatar(ownerAvatar))
    room.memberNum = memberNum
    room.cover = roomImg
    room.cover = roomImg
    room.needPassword = needPassword
    room.enabled = enable
    room.greatNumber = greateNum
    return room
}

internal fun RoomDetailResp.toChatRoom(): ChatRoom {

    AppLog.logInfo("HiveAPI", "RoomDetailsResp.room: $room")
    AppLog.logInfo("HiveAPI", "RoomDetailsResp.seatsList: $seatsList")

    // The layout chosen here decides which seats room.seats already holds before any response data
    // is merged in.
    val room = room.toChatRoom()
    val seats: List<Seat> = seatsList.map {
                val user = ChatRoomUserInfo(it.userId, it.userName, Avatar(it.userAvatar))
                val idx = SeatIdx.fromIdx(it.idx)
                val st = it.state.toSeatState()
                // The mic flag is applied after construction, so a seat with micDisabled true ends
                // up with its mic turned off.
                Seat.createSeat(idx, st, it.description, user).also { seat -> if (it.micDisabled) seat.setMicEnable(false) }
            }

    // Only seats the room already has are updated, matched by idx. A response seat whose idx has
    // no match is dropped, and a room seat missing from the response keeps its existing state.
    room.seats.forEach { se ->
        seats.firstOrNull { it.idx == se.idx }?.let { se.updateBy(it) }
    }
    room.isFollowedByCurrentUser = roomFollowed

    return room
}

fun Room.LAYOUT.toRoomLayoutType() = when(this) {
    Room.LAYOUT.SEATS_0 -> RoomLayoutType.SEAT_0
    Room.LAYOUT.SEATS_4 -> RoomLayoutType.SEAT_4
    Room.LAYOUT.SEATS_8 -> RoomLayoutType.SEAT_8
    else -> RoomLayoutType.SEAT_8
}

fun RoomDetailResp.SEAT_STATE.toSeatState() = when(this) {
    RoomDetailResp.SEAT_STATE.DISABLED -> SeatState.DISABLED
    RoomDetailResp.SEAT_STATE.OPEN -> SeatState.OPEN
    RoomDetailResp.SEAT_STATE.OCCUPIED -> SeatState.OCCUPIED
    else -> SeatState.DISABLED
}
