/*
 * Forwards a call with no arguments to the wrapped ConfirmPurchase.
 */
package com.dalvabex.pt1.domain

internal class ChargeControllerBindActionHandlerRef7(
    private val notForSale: ConfirmPurchase
) : () -> Unit {
    override fun invoke() {
        notForSale()
    }
}
