/*
 * A singleton function with no arguments that does nothing when invoked.
 */
package com.dalvabex.pt1.domain

internal object ChargeControllerCharge1 : () -> Unit {
    override fun invoke() {
    }
}
