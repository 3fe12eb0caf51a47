/*
 * Runs blocking or suspending work on the IO dispatcher and brings the result back. The
 * fetchAndUse and fetchAndUseSuspend overloads launch fetch on IO in a scope, then launch use on
 * the main thread. That scope comes from a LifecycleOwner or ViewModel, is passed in, or is
 * created fresh. The fetchSync variants suspend the caller while the work runs on IO, and the
 * getByFetch variants unwrap an Either. awaitPlatformCallback turns a callback into a suspension.
 */
package com.dalvabex.pt1.util

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.getRightOrNull
import com.dalvabex.pt1.base.platform.UnitActionContinuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A LifecycleOwner gets its lifecycleScope, so work stops with that lifecycle. A null or other
 * context gets a new main-dispatcher scope tied to no lifecycle.
 */
fun scopeOf(context: Context?): CoroutineScope =
    when {
        context != null && context is LifecycleOwner -> context.lifecycleScope
        else -> CoroutineScope(Dispatchers.Main)
    }


fun <T : Any?> LifecycleOwner.fetchAndUseSuspendApply(fetch: suspend () -> T, use: T.() -> Unit = {}) {
    lifecycleScope.fetchAndUseSuspend(fetch, use)
}

/**
 * Returns the right value, or null when the result is a Failure on the left.
 */
suspend fun <T : Either<Failure, V>, V> getByFetchAwait(function: () -> T): V? =
    fetchSync(function).getRightOrNull()

suspend fun <T : Either<Failure, V>, V> getByFetch(function: () -> T): V? =
    fetchSync(function).getRightOrNull()

suspend fun <T : Either<Failure, V>, V> getByFetchSuspend(function: suspend () -> T): V? =
    fetchSyncSuspend(function).getRightOrNull()


/**
 * Each call builds a new IO scope that no lifecycle cancels.
 */
fun <T> fetchAndUseSuspend(
    fetch: suspend () -> T,
    use: T.() -> Unit = {}
) = CoroutineScope(Dispatchers.IO).fetchAndUseSuspend(fetch, use)

// Runs fetch on the IO dispatcher, then hands the result to use on the main thread.
fun <T : Any?> CoroutineScope.fetchAndUseSuspend(fetch: suspend () -> T, use: T.() -> Unit = {}) {
    // If fetch throws, use never runs and the exception goes to the scope's handler.
    launch(Dispatchers.IO) {
        val result = fetch()
        // This launch is a child of the IO job, so cancelling the scope after fetch but before
        // this starts skips use.
        launch(Dispatchers.Main) {
            with(result) {
                use(this)
            }
        }
    }
}


fun <T> fetchAndUse(
    fetch: () -> T,
    use: T.() -> Unit
) = CoroutineScope(Dispatchers.IO).fetchAndUse(fetch, use)

// Runs fetch on the IO dispatcher, then hands the result to use on the main thread.
fun <T : Any?> CoroutineScope.fetchAndUse(fetch: () -> T, use: T.() -> Unit) {
    launch(Dispatchers.IO) {
        val result = fetch()
        launch(Dispatchers.Main) {
            with(result) {
                use(this)
            }
        }
    }
}

fun <T : Any?> LifecycleOwner.fetchAndUse(fetch: () -> T, use: T.() -> Unit) {
    lifecycleScope.fetchAndUse(fetch) { use(this) }
}

fun <T : Any?> ViewModel.fetchAndUse(fetch: () -> T, use: T.() -> Unit) {
    viewModelScope.fetchAndUse(fetch) { use(this) }
}

fun <T : Any?> LifecycleOwner.fetchAndUseSuspend(fetch: suspend () -> T, use: T.() -> Unit = {}) {
    lifecycleScope.fetchAndUseSuspend(fetch) { use(this) }
}

fun <T : Any?> ViewModel.fetchAndUseSuspend(fetch: suspend () -> T, use: T.() -> Unit = {}) {
    viewModelScope.fetchAndUseSuspend(fetch) { use(this) }
}

/**
 * The same calls with the scope, owner or view model passed first instead of as the receiver,
 * and use taking the result as its parameter.
 */
@JvmName("fetchAndUseIn")
fun <T : Any?> fetchAndUse(scope: CoroutineScope, fetch: () -> T, use: (T) -> Unit) = scope.fetchAndUse(fetch) { use(this) }

/**
 * Each JvmName keeps the overload from clashing on the JVM with its receiver form, which compiles
 * to the same parameter list.
 */
@JvmName("fetchAndUseFor")
fun <T : Any?> fetchAndUse(owner: LifecycleOwner, fetch: () -> T, use: (T) -> Unit) = owner.fetchAndUse(fetch) { use(this) }

@JvmName("fetchAndUseOf")
fun <T : Any?> fetchAndUse(viewModel: ViewModel, fetch: () -> T, use: (T) -> Unit) = viewModel.fetchAndUse(fetch) { use(this) }

@JvmName("fetchAndUseSuspendIn")
fun <T : Any?> fetchAndUseSuspend(scope: CoroutineScope, fetch: suspend () -> T, use: (T) -> Unit = {}) = scope.fetchAndUseSuspend(fetch) { use(this) }

@JvmName("fetchAndUseSuspendFor")
fun <T : Any?> fetchAndUseSuspend(owner: LifecycleOwner, fetch: suspend () -> T, use: (T) -> Unit = {}) = owner.fetchAndUseSuspend(fetch) { use(this) }

@JvmName("fetchAndUseSuspendOf")
fun <T : Any?> fetchAndUseSuspend(viewModel: ViewModel, fetch: suspend () -> T, use: (T) -> Unit = {}) = viewModel.fetchAndUseSuspend(fetch) { use(this) }


/**
 * withContext suspends the caller until function returns and rethrows anything it throws.
 */
suspend fun <T> fetchSync(
    function: () -> T
): T = withContext(Dispatchers.IO) {
    function.invoke()
}

/**
 * The JvmName is needed because this extension and the function above both compile to fetchSync
 * taking a Function0.
 */
@JvmName("fetchSyncOf")
suspend fun <T> (() -> T).fetchSync(): T = fetchSync(this)

suspend fun <T> fetchSyncSuspend(
    function: suspend () -> T
): T = withContext(Dispatchers.IO) {
    function()
}


// Suspends until the platform callback resumes the given continuation.
suspend fun awaitPlatformCallback(actionName: String, function: (UnitActionContinuation) -> Unit) =
    suspendCoroutine<Either<Failure, Unit>> {
        // The coroutine stays suspended until something resumes the continuation, and
        // suspendCoroutine throws if it is resumed twice.
        function(UnitActionContinuation(actionName, it))
    }
