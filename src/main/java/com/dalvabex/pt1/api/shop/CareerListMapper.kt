/*
 * Maps a career list response to a list by calling buildCareer on each entry; other message types
 * fail the cast.
 */
package com.dalvabex.pt1.api.shop

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import peldalin.SysMessage

class CareerListMapper : (Message) -> Either.Right<List<*>> {
    override fun invoke(resp: Message): Either.Right<List<*>> {
        return Either.Right((resp as SysMessage.CareerListResp).careersList.map { it.buildCareer() })
    }
}
