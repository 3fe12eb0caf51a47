/*
 * Holds one wallet account entry; displayCost puts the direction string before the cost value.
 */
package com.dalvabex.pt1.features.purse.wallet

import com.dalvabex.pt1.domain.Currency

data class AccountDetail(private val cost: Currency, val content : String, val time : String, private val direction: String) {

    val displayCost: String
        get() = "${direction}${cost.value}"

}
