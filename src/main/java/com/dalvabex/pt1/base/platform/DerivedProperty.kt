package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import kotlinx.coroutines.runBlocking

/**
 * transform 함수를 정의 해놓으면 쉽게 loading* 함수를 정의 해놓을 수 있음.
 * */
open class DerivedProperty<T : Any, V : Any>(sourceProperty: AutoLoadedProperty<T>, transform: (T) -> V) :
    AutoLoadedProperty<V>(
        transform(sourceProperty.getCurrent()),
        lazy = true,
        tag = "DerivedProperty",
        loader = {
            val value = runBlocking { sourceProperty.awaitGetOrNull() }
            if (value != null) {
                Either.Right(transform(value))
            }
            else {
                // Loading fails with NotInitialized while the source still has no value.
                Either.Left(Failure.NotInitialized)
            }
        }) {

    init {
        // Keeps this value in step with the source.
        sourceProperty.addDataLoadedListener { t ->
            runBlocking { resetValue(transform(t)) }
        }
    }
}
