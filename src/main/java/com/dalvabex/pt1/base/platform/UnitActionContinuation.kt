/*
 * ActionCallback for actions that return nothing: on success it resumes the suspended coroutine
 * with Either.Right(Unit).
 */
package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UnitActionContinuation(
    actionName: String,
    continuation: Continuation<Either<Failure, Unit>>
) : ActionCallback<Unit>(actionName, continuation) {
    override fun onSuccess(data: Unit) {
        // The isResumed guard lets resume happen at most once, because resuming a Continuation
        // twice throws IllegalStateException.
        if (!isResumed) {
            continuation.resume(Either.Right(Unit))
            isResumed = true
        }
    }
}
