/*
 * Maps a withdrawal-query response to a CashOut on success or to a Failure. The Account given at
 * construction is passed to toCashOut, so each instance is bound to one account.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.features.purse.cashout.CashOut
import com.dalvabex.pt1.features.purse.cashout.toCashOut
import peldalin.ShopMessage

internal class WithdrawQueryMapper(private val account: Account) :
    (ShopMessage.WithdrawQueryResp) -> Either<Failure, CashOut> {
  override fun invoke(resp: ShopMessage.WithdrawQueryResp): Either<Failure, CashOut> {
    return when (resp.status) {
      ShopMessage.WithdrawQueryResp.Status.OK -> {
        // The conversion uses both the response and the bound account.
        Either.Right(resp.toCashOut(account))
      }

      ShopMessage.WithdrawQueryResp.Status.TOKEN_INVALID ->Either.Left(TokenInvalidError)
      else -> Either.Left(Failure.UnsupportedResponse)
    }
  }
}
