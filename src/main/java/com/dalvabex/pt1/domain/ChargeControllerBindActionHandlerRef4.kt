/*
 * Forwards a call with no arguments to the wrapped SendGiftAction.
 */
package com.dalvabex.pt1.domain

internal class ChargeControllerBindActionHandlerRef4(
    private val chargeThirdParty: SendGiftAction
) : () -> Unit {
    override fun invoke() {
        chargeThirdParty()
    }
}
