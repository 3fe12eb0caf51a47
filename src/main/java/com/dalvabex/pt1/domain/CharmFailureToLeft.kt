/*
 * Stateless singleton function that wraps a Failure, unchanged, in Either.Left so failure paths
 * stay typed as Either.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

internal object CharmFailureToLeft : (Failure) -> Either.Left<Failure> {
    override fun invoke(it: Failure): Either.Left<Failure> {
        return Either.Left(it)
    }
}
