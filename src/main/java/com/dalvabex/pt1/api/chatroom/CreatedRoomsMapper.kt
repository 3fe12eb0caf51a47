/*
 * Maps a user-rooms response to the rooms the user created, converting each entry with toChatRoom.
 * Expired tokens and unknown statuses become failures instead.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.RoomMessage.UserRoomsResp
import peldalin.RoomMessage.UserRoomsResp.STATUS as UserRoomStatus

object CreatedRoomsMapper : (UserRoomsResp) -> Either<Failure, List<ChatRoom>> {

  override fun invoke(resp: UserRoomsResp): Either<Failure, List<ChatRoom>> {
    return when (resp.status) {
      // An OK response with no rooms yields an empty list, not a failure; room order is kept.
      UserRoomStatus.OK -> Either.Right(resp.roomsList.map { it.toChatRoom() })
      UserRoomStatus.TOKEN_INVALID -> Either.Left(TokenInvalidError)
      // UNRECOGNIZED covers status numbers this client's enum does not know.
      UserRoomStatus.UNRECOGNIZED -> Either.Left(Failure.UnsupportedResponse)
    }
  }

}
