/*
 * Abstract ResultCallback that hands a result to a suspended coroutine; onFailure logs the failure
 * under the action name and resumes the continuation with Either.Left.
 */
package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.util.AppLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class ActionCallback<T>(private val actionName: String, val continuation: Continuation<Either<Failure, T>>) : ResultCallback<T> {
    protected var isResumed = false
        set(value) {
            field = value
        }
    override fun onFailure(failure: Failure) {
        AppLog.logDebug("Log.TAG_", "${actionName}失败: $failure")
        // A Continuation may be resumed only once, so later failures are only logged.
        if (!isResumed) {
            continuation.resume(Either.Left(failure))
            isResumed = true
        }
    }
}
