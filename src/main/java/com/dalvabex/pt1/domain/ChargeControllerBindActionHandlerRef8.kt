/*
 * Forwards a call with no arguments to the wrapped OopsMessage.
 */
package com.dalvabex.pt1.domain

internal class ChargeControllerBindActionHandlerRef8(
    private val cannotProcess: OopsMessage
) : () -> Unit {
    override fun invoke() {
        cannotProcess()
    }
}
