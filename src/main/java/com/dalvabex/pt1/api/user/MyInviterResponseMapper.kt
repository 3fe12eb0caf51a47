/*
 * Copies the invite code, inviter name and flag of an inviter response into a UserInviter, always
 * returning Right because the status is not checked.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.features.rebate.UserInviter
import peldalin.UserMessage

internal object MyInviterResponseMapper : (UserMessage.MyInviterResp) -> Right<UserInviter> {
    override fun invoke(resp: UserMessage.MyInviterResp): Right<UserInviter> = Right(
        UserInviter(
            code = resp.inviteCode,
            name = resp.inviterName,
            flag = resp.flag
        )
    )
}
