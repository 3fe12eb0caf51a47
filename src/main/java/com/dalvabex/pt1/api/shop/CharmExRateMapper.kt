/*
 * Divides the second batch number by the first and returns Left with a CustomFailure when fewer
 * than two numbers arrive.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import peldalin.ShopMessage

internal object CharmExRateMapper : (ShopMessage.BatchNumResp) -> Either<Failure.CustomFailure, Float> {
    override fun invoke(resp: ShopMessage.BatchNumResp): Either<Failure.CustomFailure, Float> {
        return when {
            !resp.batchNumsList.isNullOrEmpty() && resp.batchNumsList.size >= 2 -> {
                // Converting to Float first makes this float division: [10, 25] gives 2.5, and a
                // first value of zero gives Infinity or NaN instead of throwing.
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
