/*
 * Reads the follow flag from an is-followed response when the status is OK. Any other status,
 * token expiry included, becomes a StatusFailure built from that status code.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import peldalin.UserMessage

internal object IsFollowedResponseMapper :
    (UserMessage.IsFollowedResp) -> Either<StatusFailure, Boolean> {
    override fun invoke(resp: UserMessage.IsFollowedResp): Either<StatusFailure, Boolean> =
        when (resp.status) {
            UserMessage.STATUS.OK -> Right(resp.flag)
            else -> Left(StatusFailure.factory.fromStatus(resp.status))
        }
}
