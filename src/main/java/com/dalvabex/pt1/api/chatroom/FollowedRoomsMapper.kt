/*
 * Maps a user-rooms response to the rooms the user follows. It uses the same branches as
 * CreatedRoomsMapper, which reads the same response type.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.RoomMessage.UserRoomsResp
import peldalin.RoomMessage.UserRoomsResp.STATUS as UserRoomStatus

object FollowedRoomsMapper : (UserRoomsResp) -> Either<Failure, List<ChatRoom>> {

  override fun invoke(resp: UserRoomsResp): Either<Failure, List<ChatRoom>> {
    return when (resp.status) {
      // Room order is kept, and an empty list is still a success.
      UserRoomStatus.OK -> Either.Right(resp.roomsList.map { it.toChatRoom() })
      // Token expiry reuses the shared TokenInvalidError, the same failure other mappers return
      // for this status.
      UserRoomStatus.TOKEN_INVALID -> Either.Left(TokenInvalidError)
      UserRoomStatus.UNRECOGNIZED -> Either.Left(Failure.UnsupportedResponse)
    }
  }

}
