/*
 * Gives models a main-thread coroutine scope and a failure LiveData that observers watch. The
 * fetch helpers fold each Either result, so a Failure goes to triggerFailure and a success value
 * goes to the show callback. The operate variants do the same for Unit results and only report
 * failures.
 */
package com.dalvabex.pt1.base.platform

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.util.fetchAndUse
import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BaseGlobalModel : CoroutineScope {

    private val scope: CoroutineScope = MainScope()

    private val failureLiveData: MutableLiveData<Failure> = MutableLiveData()

    val failure: MutableLiveData<Failure> = failureLiveData

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun resetFailure() {
        failureLiveData.value = null
    }

    /**
     * The assignment runs in a coroutine on the MainScope dispatcher, so the LiveData value is set
     * on the main thread as setValue requires. The caller gets the Job back.
     */
    fun triggerFailure(failure: Failure): Job = launch {
        failureLiveData.value = failure
    }

    fun clearFailure(): Job = launch {
        // The write is skipped when the value is already null, so observers are not notified again
        // with null.
        if (failureLiveData.value != null) failureLiveData.value = null
    }

    fun <T : Either<Failure, S>, S> fetchAndShowSuspend(fetch: suspend () -> T, show: (S) -> Unit) =
            fetchAndUseSuspend(this, fetch) { result: Either<Failure, S> ->
                result.fold(::triggerFailure) { show(it) }
            }

    fun <T : Either<Failure, S>, S> fetchAndShow(fetch: () -> T, show: (S) -> Unit) =
            fetchAndUse(this, fetch) { result: Either<Failure, S> ->
                result.fold(::triggerFailure) { show(it) }
            }

    fun <T : Either<Failure, Unit>> operateSuspend(op: suspend () -> T) =
            fetchAndShowSuspend(op) {}

    fun <T : Either<Failure, Unit>> operate(op: () -> T) =
            fetchAndShow(op) {}
}
