package com.dalvabex.pt1.domain

internal class ChargeControllerCharge2Lambda1(
    private val owner: ChargeControllerCharge2
) : () -> Unit {
    override fun invoke() {
        // Does nothing when the owner's action has no next action.
        owner.action.nextAction?.runHandler()
    }
}
