/*
 * Converts ban rule configs from a system response into PreventLoot entries, copying the sender
 * and receiver level bounds and the limit, in response order.
 */
package com.dalvabex.pt1.api.shop

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.messages.p2p.PreventLoot
import peldalin.SysMessage

class PreventLootConfigMapper : (Message) -> Either.Right<List<PreventLoot>> {
    override fun invoke(resp: Message): Either.Right<List<PreventLoot>> {
        return Either.Right((resp as SysMessage.BanRuleConfigResp).configsList.map {
            PreventLoot(
                it.senderUnderLevel,
                it.receiverUnderLevel,
                it.limit
            )
        })
    }
}
