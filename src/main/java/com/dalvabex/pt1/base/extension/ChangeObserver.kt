package com.dalvabex.pt1.base.extension

import androidx.lifecycle.Observer

/**
 * Forwards every value, null included, to callback.
 */
internal class ChangeObserver<T>(private val callback: (T) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        callback(t)
    }
}
