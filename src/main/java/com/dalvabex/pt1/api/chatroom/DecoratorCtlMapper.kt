/*
 * Reduces a seat decorator control response to a success flag, logging the outcome under the
 * "decoratorCtl" tag.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.util.AppLog
import peldalin.RoomMessage.SeatDecoratorControlResp
import peldalin.RoomMessage.SeatDecoratorControlResp.Status as DecoratorIndex

object DecoratorCtlMapper : (SeatDecoratorControlResp) -> Boolean {
  override fun invoke(resp: SeatDecoratorControlResp): Boolean {
    return when (resp.status) {
      DecoratorIndex.OK -> true.also {
        AppLog.logInfo("decoratorCtl", "success")
      }
      else -> false.also {
        // Any non-OK status, UNRECOGNIZED included, returns false and logs the status name, so the
        // cause is kept.
        AppLog.logInfo("decoratorCtl", resp.status.toString())
      }
    }
  }
}
