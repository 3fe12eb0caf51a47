/*
 * Maps a withdrawal-apply response to Unit on success or to a Failure. Insufficient balance and
 * bad parameters become cash-out exceptions, an invalid token becomes TokenInvalidError, and any
 * other status gives UnsupportedResponse.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.features.purse.cashout.CashOutException
import peldalin.ShopMessage

internal object ApplyWithdrawMapper : (ShopMessage.AccountWithdrawResp) -> Either<Failure, Unit> {
  override fun invoke(resp: ShopMessage.AccountWithdrawResp): Either<Failure, Unit> {
    return when (resp.status) {
      ShopMessage.AccountWithdrawResp.Status.OK -> Either.Right(Unit)
      // A new exception instance is built on each call, so no failure object is shared between
      // results.
      ShopMessage.AccountWithdrawResp.Status.INSUFFICIENT -> Either.Left(CashOutException.InsufficientBalanceException())
      ShopMessage.AccountWithdrawResp.Status.PARAMTER_ERROR -> Either.Left(CashOutException.InvalidParameterException())
      ShopMessage.AccountWithdrawResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
      else -> Either.Left(Failure.UnsupportedResponse)
    }
  }
}
