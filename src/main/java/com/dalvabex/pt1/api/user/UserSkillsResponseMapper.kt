/*
 * Converts every skill entry of a user-skills response into SkillInfo through toSkillInfo,
 * returning Right without any status check.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.SkillInfo
import peldalin.UserMessage

internal object UserSkillsResponseMapper : (UserMessage.UserSkillsResp) -> Right<List<SkillInfo>> {
    override fun invoke(resp: UserMessage.UserSkillsResp): Right<List<SkillInfo>> =
        Right(resp.skillsList.map(UserMessage.HomePageResp.Skill::toSkillInfo))
}
