/*
 * Forwards a call with no arguments to the wrapped DonateWithList.
 */
package com.dalvabex.pt1.domain

internal class ChargeControllerBindActionHandlerRef5(
    private val chargeDonateBalance: DonateWithList
) : () -> Unit {
    override fun invoke() {
        chargeDonateBalance()
    }
}
