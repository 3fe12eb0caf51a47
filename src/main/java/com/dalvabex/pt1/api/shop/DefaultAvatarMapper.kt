/*
 * Casts the message to a system avatar response and returns the map built by its buildAvatarMap
 * extension, wrapped in Right.
 */
package com.dalvabex.pt1.api.shop

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import peldalin.SysMessage

class DefaultAvatarMapper : (Message) -> Either.Right<Map<*, *>> {
    override fun invoke(resp: Message): Either.Right<Map<*, *>> {
        return Either.Right((resp as SysMessage.SysAvatarResp).buildAvatarMap())
    }
}
