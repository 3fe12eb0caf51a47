/*
 * handleFailure does nothing for null, runs the failure's action callback, and then renders it.
 * The default rendering writes toString to the error log.
 */
package com.dalvabex.pt1.base.exception

import android.util.Log

interface FailureHandler {
    fun handleFailure(failure: Failure?)
    fun renderFailure(failure: Failure)

    open class DefaultFailureHandler : FailureHandler {
        override fun handleFailure(failure: Failure?) {
            if (failure == null) {
                return
            }
            failure.action.action.invoke()
            renderFailure(failure)
        }

        override fun renderFailure(failure: Failure) {
            Log.e("Log.TAG_", failure.toString())
        }
    }
}
