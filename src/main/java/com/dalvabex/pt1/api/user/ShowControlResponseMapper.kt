/*
 * Maps a show-control response from the shop messages to Unit on success or to a Failure
 * otherwise. The status is logged before any branch is chosen.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.util.AppLog
import peldalin.ShopMessage

internal object ShowControlResponseMapper : (ShopMessage.ShowCtrlResp) -> Either<Failure, Unit> {
    override fun invoke(resp: ShopMessage.ShowCtrlResp): Either<Failure, Unit> {
        AppLog.logInfo("Log.TAG_BeesAPI", "showControlResp: ${resp.status}")
        return when (resp.status) {
            ShopMessage.ShowCtrlResp.Status.OK -> Either.Right(Unit)
            ShopMessage.ShowCtrlResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
            // A missing show item gets a message failure for display, while any status not listed
            // falls back to Failure.UnsupportedResponse.
            ShopMessage.ShowCtrlResp.Status.NOT_HAVE_SHOW -> Either.Left(Failure.MessageFailure("没有有效的个人秀物品"))
            else -> Either.Left(Failure.UnsupportedResponse)
        }
    }
}
