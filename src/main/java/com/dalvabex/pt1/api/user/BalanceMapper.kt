/*
 * Maps an account-balance response to a Balance built from the diamond and attraction counts, or
 * to a Failure for each known error status. Statuses not listed, and UNRECOGNIZED, both yield
 * UnsupportedResponse.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.domain.Charm
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage

internal object BalanceMapper : (UserMessage.AccountBalanceResp) -> Either<Failure, Balance> {
  override fun invoke(resp: UserMessage.AccountBalanceResp): Either<Failure, Balance> {
    return when (resp.status) {
      // The charm-to-diamond rate is read from the MetaData singleton each time a response is
      // mapped, so the Charm carries the rate current at that moment.
      UserMessage.STATUS.OK -> Either.Right(
          Balance(
              Diamonds(resp.diamond),
              Charm(resp.attraction, MetaData.instance.getCharmToDiamondRate().value)
          )
      )

      // User-invalid and permission-denied both become ApiException with a fixed message, while a
      // parameter error becomes InvalidArgument.
      UserMessage.STATUS.USER_INVALID -> Either.Left(ApiException("用户账号无效"))
      UserMessage.STATUS.TOKEN_EXPIRE -> Either.Left(TokenInvalidError)
      UserMessage.STATUS.PERMISSION_DENY -> Either.Left(ApiException("没有权限"))
      UserMessage.STATUS.PARAMTER_ERROR -> Either.Left(Failure.InvalidArgument("账号参数错误"))
      UserMessage.STATUS.UNRECOGNIZED -> Either.Left(Failure.UnsupportedResponse)
      else -> Either.Left(Failure.UnsupportedResponse)
    }
  }
}
