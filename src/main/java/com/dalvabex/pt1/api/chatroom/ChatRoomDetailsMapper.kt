/*
 * Maps a room detail response to a ChatRoom or to a typed room failure, choosing the branch from
 * the response code alone.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import peldalin.RoomMessage.RoomDetailResp
import peldalin.RoomMessage.RoomDetailResp.STATUS.OK
import peldalin.RoomMessage.RoomDetailResp.STATUS.PASSWORD_INVALID
import peldalin.RoomMessage.RoomDetailResp.STATUS.ROOM_IS_FULL

object ChatRoomDetailsMapper : (RoomDetailResp) -> Either<ChatRoomFailures, ChatRoom> {

  override fun invoke(resp: RoomDetailResp): Either<ChatRoomFailures, ChatRoom> {
    // A full room and a wrong password each get their own failure, so callers can react to them
    // separately.
    return when (resp.code) {
      ROOM_IS_FULL -> Either.Left(ChatRoomFailures.RoomFullFailure)
      PASSWORD_INVALID -> Either.Left(ChatRoomFailures.WrongPasswordFailure)
      // Only OK builds a room, through toChatRoom; every other code, unrecognized values included,
      // falls through to Unknown.
      OK -> Either.Right(resp.toChatRoom())
      else -> Either.Left(ChatRoomFailures.Unknown)
    }
  }

}
