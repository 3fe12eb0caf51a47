/*
 * Maps an exchange response to Right(true) on OK, TokenInvalidError on an invalid token, and
 * UnsupportedResponse otherwise.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.ShopMessage

internal object ExchangeMapper : (ShopMessage.ExchangeResp) -> Either<Failure, Boolean> {
  override fun invoke(resp: ShopMessage.ExchangeResp): Either<Failure, Boolean> {
    return when (resp.status) {
      // The Right value is always true; failures are reported only through Left.
      ShopMessage.ExchangeResp.Status.OK -> Either.Right(true)
      ShopMessage.ExchangeResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
      else -> Either.Left(Failure.UnsupportedResponse)
    }
  }
}
