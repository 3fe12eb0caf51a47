/*
 * Maps a room member control response to a valueless success, or to a failure for token,
 * permission, operation or unknown statuses.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.RoomMessage.RoomMemberControlResp
import peldalin.RoomMessage.RoomMemberControlResp.STATUS as RoomCtlCode

object RoomMemberControlMapper : (RoomMemberControlResp) -> Either<Failure, Unit> {

  override fun invoke(resp: RoomMemberControlResp): Either<Failure, Unit> {
    return when (resp.status) {
      RoomCtlCode.OK -> Either.Right(Unit)
      RoomCtlCode.TOKEN_INVALID -> Either.Left(TokenInvalidError)
      RoomCtlCode.PERMISSION_DENIED -> Either.Left(Failure.NoPermission)
      // The message is a fixed text about granting admin rights, so every operation failure
      // reports it, whatever member action was sent.
      RoomCtlCode.OPERATION_FAILED -> Either.Left(Failure.OperationFailed("授予管理员"))
      // A status number unknown to this client's enum becomes the generic unsupported-response
      // failure.
      RoomCtlCode.UNRECOGNIZED -> Either.Left(Failure.UnsupportedResponse)
    }
  }

}
