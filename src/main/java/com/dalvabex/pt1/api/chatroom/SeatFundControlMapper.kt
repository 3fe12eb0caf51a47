/*
 * Maps a seat fund control response to success or failure, using the same branch layout as
 * RoomMemberControlMapper but on this response's own Status enum.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.RoomMessage.SeatFundControlResp
import peldalin.RoomMessage.SeatFundControlResp.Status as RoomCtlCode

object SeatFundControlMapper : (SeatFundControlResp) -> Either<Failure, Unit> {

  override fun invoke(resp: SeatFundControlResp): Either<Failure, Unit> {
    return when (resp.status) {
      // Here the alias RoomCtlCode points at SeatFundControlResp.Status, not at the member-control
      // enum that uses the same alias elsewhere.
      RoomCtlCode.OK -> Either.Right(Unit)
      RoomCtlCode.TOKEN_INVALID -> Either.Left(TokenInvalidError)
      RoomCtlCode.PERMISSION_DENIED -> Either.Left(Failure.NoPermission)
      // The fixed user-facing text names the on-seat reward control as the operation that failed.
      RoomCtlCode.OPERATION_FAILED -> Either.Left(Failure.OperationFailed("麦上打赏控制操作失败"))
      RoomCtlCode.UNRECOGNIZED -> Either.Left(Failure.UnsupportedResponse)
    }
  }

}
