/*
 * Forwards a call with no arguments to the wrapped ChargeControllerBindActionHandler8.
 */
package com.dalvabex.pt1.domain

internal class ChargeControllerBindActionHandlerRef6(
    private val chargeDonateThirdParty: ChargeControllerBindActionHandler8
) : () -> Unit {
    override fun invoke() {
        chargeDonateThirdParty()
    }
}
