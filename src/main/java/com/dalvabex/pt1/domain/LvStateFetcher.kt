/*
 * Queries the logged-in account's VIP state through beesApi; on Right, LvStateUpdater writes it
 * into user info, and the Either is returned as-is.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

internal class LvStateFetcher(private val property: PersonalProperty) :
    () -> Either<Failure, LVState> {
    override fun invoke(): Either<Failure, LVState> =
        property.beesApi.queryVipState(property.login().account).apply {
            ifRight(LvStateUpdater(property))
        }
}
