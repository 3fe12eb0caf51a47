/*
 * Maps an account-settle response to BankInfo on success or to a Failure. The Account given at
 * construction is passed to toBankInfo, so each instance serves one account.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.features.setting.bank.BankInfo
import com.dalvabex.pt1.features.setting.bank.toBankInfo
import peldalin.ShopMessage

internal class BankSettleMapper(
    private val account: Account,
    ) : (ShopMessage.AccountSettleResp) -> Either<Failure, BankInfo> {
  override fun invoke(resp: ShopMessage.AccountSettleResp): Either<Failure, BankInfo> {
    return when (resp.status) {
      ShopMessage.AccountSettleResp.Status.OK -> {
        // This `return` leaves invoke directly with the converted BankInfo, the same value the
        // `when` would yield.
        return Either.Right(resp.toBankInfo(account))
      }
      // TRANSACTION_FAILED is the only status mapped to BankCardSetupFailed. Any status not listed
      // falls to UnsupportedResponse.
      ShopMessage.AccountSettleResp.Status.TRANSACTION_FAILED -> Either.Left(Failure.BankCardSetupFailed)
      ShopMessage.AccountSettleResp.Status.TOKEN_INVALID -> {
        Either.Left(TokenInvalidError)
      }
      else -> Either.Left(Failure.UnsupportedResponse)
    }
  }
}
