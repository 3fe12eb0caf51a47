/*
 * Maps a search response to the list of matching users, converting each brief user entry through
 * toUser when the status is OK. An expired token becomes TokenInvalidError and other statuses a
 * StatusFailure. An empty user list still yields Right with an empty list.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.UserMessage

internal object SearchResponseMapper : (UserMessage.SearchResp) -> Either<Failure, List<User>> {
    override fun invoke(resp: UserMessage.SearchResp): Either<Failure, List<User>> =
        when (resp.status) {
            UserMessage.STATUS.OK -> Right(resp.usersList.map(UserMessage.UserInfoBrief::toUser))
            UserMessage.STATUS.TOKEN_EXPIRE -> Left(TokenInvalidError)
            else -> Left(StatusFailure.factory.fromStatus(resp.status))
        }
}
