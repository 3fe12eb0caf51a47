/*
 * Maps a friends response to the liked-users list and skips items whose user converts to null. A
 * non-OK status returns an empty Right list instead of a failure.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.User
import peldalin.UserMessage

internal object GetMyLikesMapper: (UserMessage.UserFriendsResp) -> Either<Failure, List<User>> {
    override fun invoke(resp: UserMessage.UserFriendsResp) = when (resp.status) {
        UserMessage.STATUS.OK -> {
            Either.Right(resp.itemsList.map {
                it.user?.toUser()
            }.filterNotNull())
        }
        else -> Either.Right(emptyList())
    }
}
