/*
 * Wraps an Activity or Fragment so that calling the wrapper with a charge string starts a Pingpp
 * payment from that component. EMPTY wraps Unit, which matches neither type, so invoking it starts
 * nothing.
 */
package com.dalvabex.pt1.support.pingpp

import android.app.Activity
import androidx.fragment.app.Fragment
import com.pingplusplus.android.Pingpp

class PingppPayment<T : Any>(val component: T) {
    companion object {
        val EMPTY: PingppPayment<Unit> = PingppPayment(Unit)
    }
    operator fun invoke(data: String) {
        try {
            when (component) {
                is Activity -> Pingpp.createPayment(component, data)
                is Fragment -> Pingpp.createPayment(component, data)
                else -> {
                    // throw exception
                    assert(false) { "component should be an Activity or Fragment" }
                }
            }
        } catch (e: Exception) {
            // failures to start the payment are ignored
        }
    }
}
