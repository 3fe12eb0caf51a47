/*
 * Forwards a call with no arguments to the wrapped ChargeControllerBindActionHandler9.
 */
package com.dalvabex.pt1.domain

internal class ChargeControllerBindActionHandlerRef2(
    private val recharge: ChargeControllerBindActionHandler9
) : () -> Unit {
    override fun invoke() {
        recharge()
    }
}
