/*
 * Runs data-fetching lambdas in viewModelScope and routes each Either result. A Failure goes to
 * failureLiveData for the UI to observe, and a success goes to a handler the caller supplies.
 * loadingController is a public flag that subclasses and observers share. Failures are cleared by
 * clearFailure or reset, and ViewModelFailureHandler sends handled failures into the same
 * LiveData.
 */
package com.dalvabex.pt1.base.platform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.util.fetchAndUse
import com.dalvabex.pt1.util.fetchAndUseSuspend

//ViewModel을 관리하는 Activity가 destroy 되고 새롭게 create되어도 기존 데이터를 보존.
//ViewModel객체를 생성하게 되면 자신만의 CoroutineScope를 가지게 되어, 코루틴 수행이 가능하다.
abstract class BaseViewModel : ViewModel() {

    private val _failureLiveData = MutableLiveData<Failure>()
    val failureLiveData: LiveData<Failure>
        get() = _failureLiveData

    val loadingController = MutableLiveData<Boolean>()

    fun clearFailure() {
        if (_failureLiveData.value != null)
            // Posting only when a failure is present avoids a redundant null notification, but a
            // failure still pending from postValue is not yet visible in value.
            _failureLiveData.postValue(null)
    }

    //Either<Failure, S> 형태의 값을 돌려주는 함수와 사용할 함수를 인자로 받음.
    fun <T : Either<out Failure, S>, S> fetchAndShow(fetch: () -> T, show: (S) -> Unit) {
        fetchAndUse(viewModelScope, fetch) { result ->
            result.fold(::triggerFailure, show)
        }
    }

    fun <T : Either<out Failure, S>, S> fetchAndShowSuspend(fetch: suspend () -> T, show: (S) -> Unit) {
        fetchAndUseSuspend(viewModelScope, fetch) { result ->
            result.fold(::triggerFailure, show)
        }
    }

    fun <P, T : Either<out Failure, S>, S> fetchAndShowWithParameter(
        parameter: P,
        fetch: () -> T,
        show: (P, S) -> Unit
    ) {
        fetchAndUse(viewModelScope, fetch) { result ->
            result.fold(::triggerFailure) { show(parameter, it) }
        }
    }

    fun <T : Either<out Failure, Unit>> operate(op: () -> T) {
        // The empty lambda ignores the Unit success, so only a failure has an effect.
        fetchAndShow(op) {}
    }

    fun <T : Either<out Failure, Unit>> operateSuspend(op: suspend () -> T) {
        fetchAndShowSuspend(op) {}
    }

    open fun reset() {
        clearFailure()
    }

    fun triggerFailure(failure: Failure) {
        _failureLiveData.postValue(failure)
    }

    /**
     * Unlike triggerFailure's postValue, which can be called from any thread, setValue must run on
     * the main thread and notifies observers at once.
     */
    fun triggerFailureSync(failure: Failure) {
        _failureLiveData.value = failure
    }

    //FailureHandler.DefaultFailureHandler를 상속받은 클래스
    inner class ViewModelFailureHandler : FailureHandler.DefaultFailureHandler() {
        override fun handleFailure(failure: Failure?) {
            super.handleFailure(failure)
            // A null failure reaches the parent handler but is not posted.
            failure?.let(::triggerFailure)
        }
    }
}
