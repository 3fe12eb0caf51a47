/*
 * Wraps any Failure unchanged in Either.Left, so a failure can be passed on as a typed left
 * result.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

object FollowStateFailureWrapper : (Failure) -> Either.Left<Failure> {
    override operator fun invoke(v: Failure): Either.Left<Failure> {
        return Either.Left(v)
    }
}
