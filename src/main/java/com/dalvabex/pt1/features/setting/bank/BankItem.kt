/*
 * One selectable bank with its withdrawal fee.
 */
package com.dalvabex.pt1.features.setting.bank

data class BankItem(val bankId: Int, val bankName: String, val withdrawFee: Int) {
    /**
     * Prints with the label Bank instead of BankItem.
     */
    override fun toString(): String = "Bank(bankId=$bankId, bankName=$bankName, withdrawFee=$withdrawFee)"
}
