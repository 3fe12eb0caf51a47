/*
 * Turns a shop response into an Either: only status OK yields Right(Unit), and every other status
 * falls through to a CustomFailure carrying a fixed message.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import peldalin.ShopMessage

internal object AcNobleMapper: (ShopMessage.AcNobleResp) -> Either<Failure.CustomFailure, Unit> {
    override fun invoke(resp: ShopMessage.AcNobleResp): Either<Failure.CustomFailure, Unit> {
        when(resp.status) {
            ShopMessage.AcNobleResp.Status.OK -> {
                return Either.Right(Unit)
            }
        }
        return Either.Left(Failure.CustomFailure("使用异常！"))
    }
}
