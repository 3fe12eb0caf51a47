package com.dalvabex.pt1.api.user

import com.google.protobuf.l1
import com.dalvabex.pt1.base.functional.Either
import peldalin.SysMessage

class SkillRoadsMapper : Function1<l1, Either<Nothing, List<SkillInfo>>> {
  override fun invoke(resp: l1): Either<Nothing, List<SkillInfo>> {
    // Never yields Left; any response other than SkillListResp throws ClassCastException.
    return Either.Right((resp as SysMessage.SkillListResp).skillsList.map { toSkillInfo(it) })
  }
}
