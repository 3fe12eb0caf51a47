/*
 * Maps a user-overview response to a User or an ApiException. An OK status converts the embedded
 * user, falling back to User.empty() when it is null. A missing user becomes
 * ApiException.UserNotFound, and any other status becomes an ApiException whose message carries
 * the status.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage

internal object UserOverviewResponseMapper :
    (UserMessage.UserOverviewResp) -> Either<ApiException, User> {
    override fun invoke(resp: UserMessage.UserOverviewResp): Either<ApiException, User> {
        AppLog.logInfo("Log.TAG_LOGIN", "UserOverviewResp: $resp")
        return when (resp.status) {
            UserMessage.UserOverviewResp.STATUS.OK -> {
                AppLog.logInfo("Log.TAG_LOGIN", "UserOverviewResp: $resp")
                Right(resp.user?.toUser() ?: User.empty())
            }
            UserMessage.UserOverviewResp.STATUS.USER_NOT_EXIST -> Left(ApiException.UserNotFound)
            else -> Left(ApiException("未知的响应状态: ${resp.status}"))
        }
    }
}
