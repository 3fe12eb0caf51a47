/*
 * Logs the balance already held by property as a skipped level update, changing no state.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.util.AppLog

internal class BalanceSkipLogger(private val property: PersonalProperty) :
    (Balance) -> Unit {
    override fun invoke(it: Balance) {
        AppLog.logInfo("Log.TAG_", "skipped user balance level update: ${property.getBalance()}")
    }
}
