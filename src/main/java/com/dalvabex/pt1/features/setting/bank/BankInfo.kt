/*
 * Holds the bank settlement details tied to one account.
 */
package com.dalvabex.pt1.features.setting.bank

import com.dalvabex.pt1.domain.Account

/**
 * Bank information of an account.
 */
data class BankInfo(val account: Account, val bankName: String, val bankId: Int, val bankNumber: String, val bankUserName: String, val bankPhone: String) {
    /**
     * Only the name and the number are checked; a whitespace-only value counts as blank.
     */
    fun isIncomplete(): Boolean = bankName.isBlank() || bankNumber.isBlank()
}
