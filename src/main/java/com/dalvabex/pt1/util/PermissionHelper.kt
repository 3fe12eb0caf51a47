/*
 * Turns an RxPermissions request into plain callbacks.
 */
package com.dalvabex.pt1.util

import androidx.fragment.app.FragmentActivity
import com.dalvabex.pt1.base.exception.Failure
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Requests [permissions] and calls [onSuccess] or [onFail] on the main dispatcher with the result.
 */
fun requestPermissions(
    fragmentActivity: FragmentActivity,
    onSuccess: () -> Unit,
    onFail: () -> Failure,
    vararg permissions: String
): Disposable {
    // request emits true only when every listed permission is granted. Each result launches a
    // coroutine in a new Main-dispatcher scope, so the callbacks run on the main thread. Disposing
    // the returned Disposable stops the subscription.
    val disposable = RxPermissions(fragmentActivity)
        .request(*permissions)
        .subscribe { granted ->
            CoroutineScope(Dispatchers.Main).launch { if (granted) onSuccess() else onFail() }
        }
    return disposable
}
