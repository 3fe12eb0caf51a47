package com.dalvabex.pt1.domain

/**
 * Adapts the handler to a plain () -> Unit for callers.
 */
internal class ChargeControllerBindActionHandlerRef5(
    private val chargeDonateBalance: ChargeControllerBindActionHandler5
) : () -> Unit {
    override fun invoke() {
        chargeDonateBalance()
    }
}
