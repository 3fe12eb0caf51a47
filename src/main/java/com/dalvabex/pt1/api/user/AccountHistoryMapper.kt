/*
 * Maps an account-detail response to either the list of account details or a Failure, chosen by
 * the response status. The `when` is an expression with no else branch, so the compiler requires
 * every status constant to be covered.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.features.purse.wallet.AccountDetail
import com.dalvabex.pt1.features.purse.wallet.toAccountDetails
import peldalin.ShopMessage

internal object AccountHistoryMapper:(ShopMessage.AccountDetailResp) -> Either<Failure, ArrayList<AccountDetail>>{
  override fun invoke(resp: ShopMessage.AccountDetailResp): Either<Failure, ArrayList<AccountDetail>> {
    // On OK the list comes from toAccountDetails on the whole response. On ERROR the fixed message
    // is shown, and UNRECOGNIZED becomes UnsupportedResponse.
    when(resp.status){
      ShopMessage.AccountDetailResp.STATUS.OK -> Either.Right(resp.toAccountDetails())
      ShopMessage.AccountDetailResp.STATUS.TOKEN_INVALID -> Either.Left(TokenInvalidError)
      ShopMessage.AccountDetailResp.STATUS.ERROR -> Either.Left(Failure.OperationFailed("系统异常，请稍后重试"))
      ShopMessage.AccountDetailResp.STATUS.UNRECOGNIZED -> Either.Left(Failure.UnsupportedResponse)
    }.also{
      // return it, only if when is exhaustive
      return it
    }
  }
}
