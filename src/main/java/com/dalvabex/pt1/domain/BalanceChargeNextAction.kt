/*
 * Runs the handler of the owner action's next action, or does nothing when there is none.
 */
package com.dalvabex.pt1.domain

internal class BalanceChargeNextAction(
    private val owner: BalanceCharge
) : () -> Unit {
    override fun invoke() {
        owner.action.nextAction?.runHandler()
    }
}
