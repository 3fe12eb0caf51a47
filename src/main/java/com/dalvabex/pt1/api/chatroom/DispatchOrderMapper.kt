/*
 * Maps an order dispatch response to an order count paired with its expiry time, or to an
 * OperationFailed.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.util.TimedInt
import peldalin.RoomMessage.OrderDispatchResp
import peldalin.RoomMessage.OrderDispatchResp.STATUS as DispatchOrderCode

object DispatchOrderMapper : (OrderDispatchResp) -> Either<Failure.OperationFailed, TimedInt> {

  override fun invoke(resp: OrderDispatchResp): Either<Failure.OperationFailed, TimedInt> {
    return when (resp.status) {
      DispatchOrderCode.OK -> Either.Right(
        TimedInt(resp.orderCount, Time.fromSeconds(resp.expiresAt))
      )
      // ERROR and UNRECOGNIZED carry the same message, so callers cannot tell them apart by the
      // failure alone.
      DispatchOrderCode.ERROR -> Either.Left(Failure.OperationFailed("派单失败"))
      DispatchOrderCode.UNRECOGNIZED -> Either.Left(Failure.OperationFailed("派单失败"))
    }
  }

}
