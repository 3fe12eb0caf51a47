/*
 * Forwards a call with no arguments to the wrapped PurchaseAction.
 */
package com.dalvabex.pt1.domain

internal class ChargeControllerBindActionHandlerRef1(
    private val charmChange: PurchaseAction
) : () -> Unit {
    override fun invoke() {
        charmChange()
    }
}
