/*
 * Wraps a loader that returns Either<Failure,T> into a cached value, exposed through LiveData and
 * listener callbacks. Concurrent reloadOrNull callers are counted under queueLock. Only a caller
 * that finds the count at zero invokes the loader; callers arriving while it runs wait on loadLock
 * and return lastLoaded. A success goes through reset, which stores cached under valueLock, then
 * updates LiveData and notifies listeners on Dispatchers.Main. A failure is sent to liveError
 * instead. getOrNull serves cached and only loads when nothing is cached yet.
 */
package com.dalvabex.pt1.base.platform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.getRightOrNull
import com.dalvabex.pt1.util.fetchSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * defaultValue is returned whenever no value has been loaded; with lazy false, construction
 * immediately starts a background load on Dispatchers.IO.
 */
open class AutoLoadedProperty<T: Any>(
    val defaultValue: T,
    val lazy: Boolean = false,
    private val tag: String = "AutoLoadedProperty",
    val loader: () -> Either<Failure,T>
) {

    private var cached : T? = null

    // number of callers currently waiting in reloadOrNull; only the first one actually loads
    private var queueLength = 0
    /**
     * Result of the most recent loader call, null after a failure; callers queued behind a load
     * return it.
     */
    private var lastLoaded : T? = null

    private val mutableValue = MutableLiveData<T>()
    val liveValue : LiveData<T> = mutableValue

    private val mutableError = MutableLiveData<Failure>()
    val liveError : LiveData<Failure> = mutableError

    private val listeners = ArrayList<(T)->Unit>()

    private val valueLock : Mutex = Mutex(locked = false)
    private val listenerLock : Mutex = Mutex(locked = false)
    private val loadLock : Mutex = Mutex(locked = false)
    private val queueLock : Mutex = Mutex(locked = false)

    init {
        val logTag = "Log.TAG_$tag"
        if(!lazy)
            reloadAsync()
    }

    /**
     * Reads the LiveData rather than cached, so just after a load it can still return defaultValue
     * until the Main-thread setValue has run.
     */
    fun getCurrent() : T = liveValue.value ?: defaultValue

    val value : T get() = getCurrent()

    val liveData : LiveData<T> get() = liveValue



    fun reloadAsync() {
        CoroutineScope(Dispatchers.IO).launch { reloadOrNull() }
    }

    fun loadAsync() {
        CoroutineScope(Dispatchers.IO).launch { awaitGet() }
    }


    open suspend fun get() : T
        = getOrNull() ?: defaultValue

    suspend fun awaitGet() = get()

    open suspend fun getOrNull() : T? {
        return valueLock.withLock { cached } ?: reloadOrNull()
    }

    suspend fun awaitGetOrNull() = getOrNull()


    open suspend fun reload() : T
        = reloadOrNull() ?: previousOrDefault()

    open suspend fun reloadOrNull() : T? {

        // index is the count before incrementing: if one caller is already loading, the next gets
        // 1 and skips the loader, returning what the first stored.
        val index = queueLock.withLock { queueLength++ }

        return try { loadLock.withLock {
            if(index == 0) {
                val result = loader.fetchSync()

                result.foldBothSuspend(
                    fnL = { failure(it) },
                    fnR = { resetValue(it) }
                )

                // On failure getRightOrNull yields null, so queued callers also get null and
                // reload falls back to the cached value or defaultValue.
                lastLoaded = result.getRightOrNull()
                lastLoaded
            }
            else {
                lastLoaded
            }
        } } finally {
            // Decrementing under NonCancellable keeps the count correct if the caller is
            // cancelled; a stuck count above zero would stop every later caller from loading.
            withContext(NonCancellable) { queueLock.withLock { queueLength-- } }
        }
    }

    private suspend fun previousOrDefault() : T {
        return valueLock.withLock { cached } ?: defaultValue
    }

    private suspend fun postReset(value: T) {

        valueLock.withLock {
            // Equal values return early, so LiveData and listeners only fire when the value
            // changes.
            if(value == cached)
                return
            cached = value

            mutableValue.postValue(value)
            mutableError.postValue(null)
        }

        listenerLock.withLock {
            for(a in listeners)
                CoroutineScope(Dispatchers.Main).launch {
                    a.invoke(value)
                }
        }
    }

    protected suspend fun resetValue(value: T) {
        reset(value)
    }

    protected suspend fun reset(value: T) {

        valueLock.withLock {
            if(value == cached)
                return
            cached = value

            // setValue needs the main thread, so the LiveData update happens after reset has
            // already returned.
            CoroutineScope(Dispatchers.Main).launch {
                mutableValue.setValue(value)
                mutableError.setValue(null)
            }
        }

        listenerLock.withLock {
            for(a in listeners)
                CoroutineScope(Dispatchers.Main).launch {
                    a.invoke(value)
                }
        }
    }

    protected suspend fun failure(failure: Failure) {

        CoroutineScope(Dispatchers.Main).launch {
            valueLock.withLock {
                mutableError.setValue(failure)
            }
        }
    }

    private suspend fun postFailure(failure: Failure) {
        valueLock.withLock {
            mutableError.postValue(failure)
        }
    }

    fun addDataLoadedListener(listener: (T) -> Unit): Unit =
        runBlocking {
            listenerLock.withLock {
                listeners.add(listener)
            }

            // A listener added after a value is cached receives that value at once.
            valueLock.withLock { cached }?.let {

                // Not a child of runBlocking: on the main thread it would wait for itself.
                CoroutineScope(Dispatchers.Main).launch {
                    listener.invoke(it)
                }
            }
        }

    /**
     * Removal matches by lambda equality, so the same instance passed to addDataLoadedListener
     * must be given.
     */
    fun removeDataLoadedListener(listener: (T) -> Unit): Boolean =
        runBlocking {
            listenerLock.withLock {
                listeners.remove(listener)
            }
        }

}
