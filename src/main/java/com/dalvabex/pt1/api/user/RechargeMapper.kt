/*
 * Maps a recharge response to a ChargeOrder tagged with the Recharge category and the channel
 * given at construction, or to a Failure. The status handling matches HappyPayMapper, except there
 * is no balance-insufficient case and nothing is logged.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChargeOrder
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.domain.Payment
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.ShopMessage

internal class RechargeMapper(private val channel: FinanceChannel) :
    (ShopMessage.AccountRechargeResp) -> Either<Failure, ChargeOrder> {
  override fun invoke(resp: ShopMessage.AccountRechargeResp): Either<Failure, ChargeOrder> {
    return when (resp.status) {
      // On OK the order carries the server's order number and JSON payload unchanged.
      ShopMessage.AccountRechargeResp.Status.OK -> {
        ChargeOrder(
            orderNo = resp.orderNo,
            data = resp.jsonStr,
            category = Payment.PaymentCategory.Recharge,
            channel = channel
        ).let {
          Either.Right(it)
        }
      }
      ShopMessage.AccountRechargeResp.Status.TOKEN_INVALID ->Either.Left(TokenInvalidError)
      ShopMessage.AccountRechargeResp.Status.PARAMETER_ERROR -> Either.Left(Failure.InvalidArgument("充值参数无效"))
      ShopMessage.AccountRechargeResp.Status.TRANSACTION_FAILURE -> Either.Left(Failure.OperationFailed("充值事务异常"))
      else -> Either.Left(Failure.BaseMessage("服务器响应无法识别"))
    }
  }
}
