/*
 * Fetches the logged-in account's balance through beesApi; on Right it runs BalanceSkipLogger, and
 * apply returns the Either unchanged either way.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

internal class BalanceFetcher(private val property: PersonalProperty) :
    () -> Either<Failure, Balance> {
    override fun invoke(): Either<Failure, Balance> =
        property.beesApi.getBalance(property.login().account).apply {
            ifRight(BalanceSkipLogger(property))
        }
}
