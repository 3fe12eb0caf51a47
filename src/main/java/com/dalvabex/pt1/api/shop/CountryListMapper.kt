/*
 * Maps a supported-country response to a list, building each item with buildCountry; other message
 * types fail the cast.
 */
package com.dalvabex.pt1.api.shop

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import peldalin.SysMessage

class CountryListMapper : (Message) -> Either.Right<List<*>> {
    override fun invoke(resp: Message): Either.Right<List<*>> {
        return Either.Right((resp as SysMessage.SupportCountryResp).itemsList.map {
            it.buildCountry()
        })
    }
}
