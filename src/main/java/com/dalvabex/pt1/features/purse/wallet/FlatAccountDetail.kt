/*
 * Converts an AccountDetailResp message into a list of AccountDetail entries, one per item, in the
 * items' order.
 */
package com.dalvabex.pt1.features.purse.wallet

import com.dalvabex.pt1.domain.Currency
import peldalin.ShopMessage

fun ShopMessage.AccountDetailResp.toAccountDetails(): ArrayList<AccountDetail> {
    val details = ArrayList<AccountDetail>()
    for (detail in itemsList) {
        val item =
            AccountDetail(Currency(detail.cost), detail.content, detail.time, detail.direction)
        details.add(item)
    }
    return details
}
