package com.dalvabex.pt1.base.extension

import androidx.lifecycle.Observer

/**
 * Forwards every value, null included, to callback and ignores its return value.
 */
private class ChangeObserver(private val callback: (Any?) -> Any?) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        callback(t)
    }
}
