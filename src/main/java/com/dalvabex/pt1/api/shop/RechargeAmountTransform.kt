package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Diamonds
import peldalin.ShopMessage

internal class RechargeAmountTransform : (ShopMessage.BatchNumResp) -> Either<Failure, List<Diamonds>> {
    /**
     * Each batch number is converted with toLong(). An empty batch list gives an empty Right.
     */
    override fun invoke(resp: ShopMessage.BatchNumResp): Either<Failure, List<Diamonds>> =
        Either.Right(resp.batchNumsList.map { Diamonds(it.toLong()) })
}
