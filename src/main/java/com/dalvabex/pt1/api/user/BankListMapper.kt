/*
 * Wraps a bank-list message in Either.Right after converting it with toBanks. No Left is ever
 * produced.
 */
package com.dalvabex.pt1.api.user

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.setting.bank.BankItem
import com.dalvabex.pt1.features.setting.bank.toBanks
import peldalin.ShopMessage

class BankListMapper : (Message) -> Either.Right<ArrayList<BankItem>>{
  override fun invoke(resp: Message): Either.Right<ArrayList<BankItem>> {
    // The cast throws ClassCastException if the message is not a BankListResp.
    return Either.Right((resp as ShopMessage.BankListResp).toBanks())
  }
}
