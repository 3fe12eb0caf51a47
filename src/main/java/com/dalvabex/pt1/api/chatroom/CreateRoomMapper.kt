/*
 * Maps a room creation response to the new room's id or to a failure carrying a user-facing
 * message. The when is an exhaustive expression over the status enum, so a new enum constant will
 * not compile until it gets a branch here.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.RoomMessage.RoomCreateResp
import peldalin.RoomMessage.RoomCreateResp.STATUS as CreateRoomCode

object CreateRoomMapper : (RoomCreateResp) -> Either<Failure.AbstractMessageFailure, String> {

  override fun invoke(resp: RoomCreateResp): Either<Failure.AbstractMessageFailure, String> {
    return when (resp.status) {
      CreateRoomCode.OK ->
        Either.Right(resp.roomId)
      // A token failure reuses the shared TokenInvalidError rather than a room-specific error.
      CreateRoomCode.TOKEN_INVALID ->
        Either.Left(TokenInvalidError)
      CreateRoomCode.OVER_LIMIT ->
        Either.Left(RoomCreateException("超出可创建房间数量限制，请联系客服"))
      CreateRoomCode.CREATE_FAILED ->
        Either.Left(RoomCreateException("系统异常，请稍后重试或联系客服"))
      // UNRECOGNIZED is protobuf's value for a status number this client's enum lacks, so the
      // message asks the user to upgrade and retry.
      CreateRoomCode.UNRECOGNIZED ->
        Either.Left(RoomCreateException("请升级版本后重试"))
    }
  }
}
