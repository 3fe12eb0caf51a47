/*
 * Maps a direct-pay response to a ChargeOrder on success or to a Failure. The FinanceChannel given
 * at construction is attached to every order, so one instance serves one channel. The whole
 * response is logged before mapping.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChargeOrder
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.domain.Payment
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.util.AppLog
import peldalin.ShopMessage

internal class HappyPayMapper(private val channel: FinanceChannel) :
    (ShopMessage.HappyPayResp) -> Either<Failure, ChargeOrder> {
  override fun invoke(resp: ShopMessage.HappyPayResp): Either<Failure, ChargeOrder> {
    // The full response, including order number and payload, is written to the info log on every
    // call.
    AppLog.logInfo("Log.TAG_AliceAPI", "happyPay resp: $resp")
    return when (resp.status) {
      // The order number and JSON payload are copied from the response, and the category is fixed
      // to HappyPay.
      ShopMessage.HappyPayResp.Status.OK -> {
        ChargeOrder(
            orderNo = resp.orderNo,
            data = resp.jsonStr,
            category = Payment.PaymentCategory.HappyPay,
            channel = channel
        ).let {
          Either.Right(it)
        }
      }

      // Balance, transaction and parameter errors each carry their own fixed message.
      ShopMessage.HappyPayResp.Status.BALANCE_INSUFFICIENT -> Either.Left(Failure.OperationFailed("余额不足"))
      ShopMessage.HappyPayResp.Status.TRANSACTION_FAILURE -> Either.Left(Failure.OperationFailed("购买事务异常"))
      ShopMessage.HappyPayResp.Status.PARAMETER_ERROR -> Either.Left(Failure.InvalidArgument("直付购买参数错误"))
      ShopMessage.HappyPayResp.Status.TOKEN_INVALID -> {
        Either.Left(TokenInvalidError)
      }
      else -> Either.Left(Failure.BaseMessage("服务器响应无法识别"))
    }
  }
}
