/*
 * Wraps any Failure unchanged in Either.Left, so it can serve as the failure branch of a fold.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

internal object FollowUserFailureMapper : (Failure) -> Either.Left<Failure> {
    override operator fun invoke(it: Failure): Either.Left<Failure> {
        return Either.Left(it)
    }
}
