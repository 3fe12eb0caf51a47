package com.dalvabex.pt1.domain

/**
 * A charge of count items of productId made through controller for action. Its lambdas
 * (ChargeControllerCharge2Lambda1..3) read these values; callbackOnSuccess runs once the paid order
 * is confirmed.
 */
internal class ChargeControllerCharge2(
    val controller: ChargeController,
    val action: Payment.Action,
    val productId: Int,
    val count: Int,
    val callbackOnSuccess: () -> Unit
)
