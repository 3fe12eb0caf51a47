/*
 * Maps an account-settle response to Unit on OK, dropping any payload. It uses the same statuses
 * as BankSettleMapper, but it needs no Account and so is a singleton.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.ShopMessage

internal object SetUserSettleMapper:(ShopMessage.AccountSettleResp) -> Either<Failure, Unit>{
  override fun invoke(resp: ShopMessage.AccountSettleResp): Either<Failure, Unit> {
    return when(resp.status) {
      ShopMessage.AccountSettleResp.Status.OK -> Right(Unit)
      ShopMessage.AccountSettleResp.Status.TOKEN_INVALID -> {
        Left(TokenInvalidError)
      }
      // A failed transaction maps to BankCardSetupFailed, the same failure BankSettleMapper gives
      // for this status.
      ShopMessage.AccountSettleResp.Status.TRANSACTION_FAILED -> Left(Failure.BankCardSetupFailed)
      else -> Left(Failure.UnsupportedResponse)
    }
  }
}
