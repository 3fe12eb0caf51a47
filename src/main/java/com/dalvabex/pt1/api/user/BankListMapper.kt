package com.dalvabex.pt1.api.user

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.setting.bank.BankInfo
import com.dalvabex.pt1.features.setting.bank.toBanks
import peldalin.ShopMessage

class BankListMapper : (Message) -> Either.Right<ArrayList<BankInfo>>{
  override fun invoke(resp: Message): Either.Right<ArrayList<BankInfo>> {
    // This casts the generic message to BankListResp, so any other message type throws
    // ClassCastException.
    return Either.Right(toBanks(resp as ShopMessage.BankListResp))
  }
}
