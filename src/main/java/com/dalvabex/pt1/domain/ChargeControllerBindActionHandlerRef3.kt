/*
 * Forwards a call with no arguments to the wrapped DonateWithProduct.
 */
package com.dalvabex.pt1.domain

internal class ChargeControllerBindActionHandlerRef3(
    private val charge: DonateWithProduct
) : () -> Unit {
    override fun invoke() {
        charge()
    }
}
