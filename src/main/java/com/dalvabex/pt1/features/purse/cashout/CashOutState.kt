/*
 * CashOut parcels these states by name, so renaming one breaks restoring.
 */
package com.dalvabex.pt1.features.purse.cashout

enum class CashOutState {
    NONE,
    PENDING,
    PASS,
    SUCCESS,
    FAILED,
}
