/*
 * Maps a seat control response to a valueless success or to one of several failure types. Each
 * status gets its own failure object or message.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.features.chatrooms.ChatRoomMapper
import com.dalvabex.pt1.features.chatrooms.SeatOccupiedError
import peldalin.RoomMessage.SeatControlResp
import peldalin.RoomMessage.SeatControlResp.STATUS as SeatCtlCode

object SeatControlMapper : (SeatControlResp) -> Either<Failure, Unit> {

  override fun invoke(resp: SeatControlResp): Either<Failure, Unit> {
    return when (resp.status) {
      SeatCtlCode.OK -> Either.Right(Unit)
      // ERROR and SEAT_OCCUPIED return existing INSTANCE values rather than building a failure.
      SeatCtlCode.ERROR -> Either.Left(ChatRoomMapper.INSTANCE)
      SeatCtlCode.SEAT_OCCUPIED -> Either.Left(SeatOccupiedError.INSTANCE)
      // ALREADY_SEATED builds a ChatRoomFailures whose message says the user already has a seat.
      SeatCtlCode.ALREADY_SEATED -> Either.Left(ChatRoomFailures("已经有座位"))
      // An unrecognized status gets a base message asking the user to upgrade the app.
      SeatCtlCode.UNRECOGNIZED -> Either.Left(Failure.BaseMessage("收到未知的座位控制错误回应，请升级App"))
    }
  }

}
