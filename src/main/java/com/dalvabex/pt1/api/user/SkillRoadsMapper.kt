/*
 * Casts a generic protobuf Message to SkillListResp and maps each skill entry through toSkillRoad,
 * wrapping the list in Right.
 */
package com.dalvabex.pt1.api.user

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.SkillRoad
import peldalin.SysMessage

class SkillRoadsMapper : Function1<Message, Either<Nothing, List<SkillRoad>>> {
  override fun invoke(resp: Message): Either<Nothing, List<SkillRoad>> {
    // The Left type is Nothing, so a Message of any other type cannot become a Left and instead
    // makes the cast throw.
    return Either.Right((resp as SysMessage.SkillListResp).skillsList.map { toSkillRoad(it) })
  }
}
