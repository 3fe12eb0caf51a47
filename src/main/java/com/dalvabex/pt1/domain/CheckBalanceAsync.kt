/*
 * Suspending extension forwarding both retry arguments unchanged to the receiver's checkBalance.
 */
package com.dalvabex.pt1.domain

internal suspend fun PersonalProperty.checkBalanceAsync(
    retryUntilUpdated: Boolean,
    maxRetry: Int
) {
    checkBalance(
        retryUntilUpdated,
        maxRetry
    )
}
