/*
 * Holds settled and unsettled invite income, and works out their total again on each read.
 */
package com.dalvabex.pt1.features.rebate

import com.dalvabex.pt1.domain.Diamonds

data class InviteIncomeRecord(var settledIncome: Diamonds, var unsettleIncome: Diamonds) {
    val totalIncome get() = settledIncome + unsettleIncome
}
