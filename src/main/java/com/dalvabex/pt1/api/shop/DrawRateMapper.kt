/*
 * Computes the ratio of the second batch number over the first as a Float; a response with fewer
 * than two numbers gives Left with a CustomFailure.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import peldalin.ShopMessage

internal object DrawRateMapper : (ShopMessage.BatchNumResp) -> Either<Failure.CustomFailure, Float> {
    override fun invoke(resp: ShopMessage.BatchNumResp): Either<Failure.CustomFailure, Float> {
        return when {
            !resp.batchNumsList.isNullOrEmpty() && resp.batchNumsList.size >= 2 -> {
                // With [4, 1] the result is 0.25, because toFloat keeps integer division from
                // cutting it to 0.
                Either.Right(
                    resp.batchNumsList.get(1).toFloat() / resp.batchNumsList.get(0)
                )
            }
            else -> {
                Either.Left(
                    Failure.CustomFailure("")
                )
            }
        }
    }
}
