/*
 * Converts protobuf settle and bank-list responses into BankInfo and BankItem, replacing null
 * strings with empty ones.
 */
package com.dalvabex.pt1.features.setting.bank

import com.dalvabex.pt1.domain.Account
import peldalin.ShopMessage

/**
 * Convert Proto model objects to internal model objects.
 */
fun ShopMessage.AccountSettleResp.toBankInfo(account: Account): BankInfo {
    val settle = settle
    // bankId is set to -1, and the card number is read from accountId.
    return BankInfo(
            account,
            settle.bankName ?: "",
            -1,
            settle.accountId ?: "",
            settle.accountName ?: "",
            settle.phone ?: ""
    )
}

fun ShopMessage.BankListResp.toBanks(): ArrayList<BankItem> {
    val ret = ArrayList<BankItem>()
    // Keeps the response order; an empty banksList gives an empty list.
    banksList.forEach { bank ->
        ret.add(BankItem(
                bankId = bank.bankId,
                bankName = bank.bankName ?: "",
                withdrawFee = bank.withdrawFee

        ))
    }
    return ret
}
