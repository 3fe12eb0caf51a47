/*
 * Turns a complaint response into success or failure after logging it whole: OK gives Right(Unit)
 * and TOKEN_EXPIRES gives TokenInvalidError.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.util.AppLog
import peldalin.SysMessage

internal object ReportResultTransform : (SysMessage.ComplainResp) -> Either<Failure, Unit> {
    override fun invoke(resp: SysMessage.ComplainResp): Either<Failure, Unit> {
        AppLog.logInfo("Log.TAG_PROFILE", "report resp = $resp")
        // Any status other than these two falls through to ParameterError.
        return when (resp.status) {
            SysMessage.ComplainResp.STATUS.OK -> Either.Right(Unit)
            SysMessage.ComplainResp.STATUS.TOKEN_EXPIRES -> Either.Left(TokenInvalidError)
            else -> Either.Left(Failure.ParameterError)
        }
    }
}
