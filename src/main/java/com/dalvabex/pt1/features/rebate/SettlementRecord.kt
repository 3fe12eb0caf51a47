/*
 * Holds one settlement entry: its time, its origin text and its diamond amount.
 */
package com.dalvabex.pt1.features.rebate

import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.Time

data class SettlementRecord(var time: Time, var origin: String, var amount: Diamonds)
