/*
 * Subscribes a lifecycle owner to LiveData by wrapping each callback in ChangeObserver, and
 * launches coroutines in the owner's lifecycle scope. The top-level @JvmName variants take the
 * owner as a parameter and delegate to the matching extension.
 */
package com.dalvabex.pt1.base.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.dalvabex.pt1.base.exception.Failure
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Takes a LiveData of non-null Failure, whereas observeFailure also accepts a nullable failure
 * type.
 */
fun <L : LiveData<Failure>> LifecycleOwner.failure(
    liveData: L,
    body: (Failure) -> Unit,
) {
    // Because the owner is passed in, LiveData delivers only while the owner is at least started
    // and removes the observer when the owner is destroyed.
    liveData.observe(this, ChangeObserver(body))
}

fun <T : Failure?> LifecycleOwner.observeFailure(liveData: LiveData<T>, body: (T) -> Unit) {
    liveData.observe(this, ChangeObserver(body))
}

/**
 * The JVM name is needed because the extension compiles to a static method with the owner as its
 * first parameter, which would otherwise clash with this function's signature.
 */
@JvmName("observeFailureOf")
fun <T : Failure?> observeFailure(owner: LifecycleOwner, liveData: LiveData<T>, body: (T) -> Unit) =
    owner.observeFailure(liveData, body)

fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T) -> Unit) {
    liveData.observe(this, ChangeObserver(body))
}

@JvmName("observeOf")
fun <T, L : LiveData<T>> observe(owner: LifecycleOwner, liveData: L, body: (T) -> Unit) = owner.observe(liveData, body)

/**
 * Launches [block] in the lifecycle scope of this owner, on the main dispatcher by default.
 */
fun LifecycleOwner.launch(
    context: CoroutineContext = EmptyCoroutineContext + Dispatchers.Main,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job = lifecycleScope.launch(context,start,block)
