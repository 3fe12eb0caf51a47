/*
 * Converts a guardians response into RadioGuardian entries for the user given at construction, so
 * one mapper instance is tied to one fromUserId. On OK, each guardian's category becomes a
 * ProductGrade and its expiresAt string becomes a Time. Any non-OK status, an expired token
 * included, becomes a StatusFailure.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.chatroom.RadioGuardian
import peldalin.UserMessage

internal class GetRadioGuardiansMapper(private val fromUserId: String) : (UserMessage.UserGuardiansResp) -> Either<StatusFailure, List<RadioGuardian>> {
    override fun invoke(resp: UserMessage.UserGuardiansResp): Either<StatusFailure, List<RadioGuardian>> {
        return when (resp.status) {
            UserMessage.STATUS.OK -> {
                val list = resp.guardiansList.map {
                    RadioGuardian(
                        fromUserId, it.toUserId, it.roomId,
                        when (it.category) {
                            // BRONZE, SILVER and GOLDEN map one to one; every other category,
                            // including unrecognized values, falls back to IRON.
                            UserMessage.UserGuardiansReq.Category.BRONZE -> ProductGrade.BROZEN
                            UserMessage.UserGuardiansReq.Category.SILVER -> ProductGrade.SILVER
                            UserMessage.UserGuardiansReq.Category.GOLDEN -> ProductGrade.GOLDEN
                            else -> ProductGrade.IRON
                        },
                        Time.fromDateTimeString(it.expiresAt)
                    )
                }
                Either.Right(list)
            }
            else -> Either.Left(StatusFailure.factory.fromStatus(resp.status))
        }
    }
}
