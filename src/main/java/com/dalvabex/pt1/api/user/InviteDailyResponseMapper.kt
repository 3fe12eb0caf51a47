/*
 * Converts a response's invitee items into InviteRecord values and always returns Right, since no
 * status is checked here.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.rebate.InviteRecord
import peldalin.UserMessage

internal object InviteDailyResponseMapper :
    (UserMessage.MyInviteeResp) -> Right<List<InviteRecord>> {
    override fun invoke(resp: UserMessage.MyInviteeResp): Right<List<InviteRecord>> =
        Right(resp.itemsList.map {
            // An item with no user becomes User.empty(), and its time field is read as seconds.
            InviteRecord(
                user = it.user?.toUser() ?: User.empty(),
                time = Time.fromSeconds(it.time)
            )
        })
}
