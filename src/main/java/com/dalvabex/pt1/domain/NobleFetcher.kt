/*
 * Fetches the logged-in account's nobles through beesApi; on Right, NobleListUpdater stores the
 * top-priority noble, and the Either returns unchanged.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

internal class NobleFetcher(private val property: PersonalProperty) :
    () -> Either<Failure, List<UserNoble>> {
    override fun invoke(): Either<Failure, List<UserNoble>> =
        property.beesApi.getUserNobles(property.login().account).apply {
            ifRight(NobleListUpdater(property))
        }
}
