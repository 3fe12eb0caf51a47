package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

// Reports a failure to the model, otherwise hands the value together with the parameter to show.
private class FetchAndShowWithParameter<P,S>(
    private val model: BaseGlobalModel,
    private val show: (P, S) -> Unit,
    private val parameter: P) : ((Either<Failure, S>) -> Unit) {

    override fun invoke(result: Either<Failure, S>) {
        result.fold(model::triggerFailure) {
            show(parameter, it)
        }
    }
}
