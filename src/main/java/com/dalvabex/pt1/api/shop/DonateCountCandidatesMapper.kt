/*
 * Turns each batch number into a CountOption that pairs the number with its text form.
 */
package com.dalvabex.pt1.api.shop

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.CountOption
import peldalin.ShopMessage

class DonateCountCandidatesMapper : (Message) -> Either.Right<List<CountOption>> {
    override fun invoke(resp: Message): Either.Right<List<CountOption>> {
        return Either.Right((resp as ShopMessage.BatchNumResp).batchNumsList.map {
            // For example 99 becomes CountOption(99, "99"), and the options keep response order.
            CountOption(
                it,
                it.toString()
            )
        })
    }
}
