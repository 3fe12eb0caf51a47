/*
 * Maps an invite-code binding response to Right(Unit) on OK, or else to a CustomFailure with a
 * fixed Chinese message for that status. TOKEN_EXPIRE has no special case here, so it gets the
 * generic binding-failed message.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import peldalin.UserMessage.STATUS
import peldalin.UserMessage.UpdateMyInviterResp

internal object UpdateMyInviterMapper :
    Function1<UpdateMyInviterResp, Either<Failure.CustomFailure, Unit>> {

    override fun invoke(resp: UpdateMyInviterResp): Either<Failure.CustomFailure, Unit> {
        return when (resp.status) {
            STATUS.OK -> Either.Right(Unit)
            // The messages in order say the invite code is wrong, an invite code was already
            // entered, and a user who is not new cannot bind.
            STATUS.PARAMTER_ERROR -> Either.Left(Failure.CustomFailure("邀请码错误"))
            STATUS.PREREQUISITE_FAILED -> Either.Left(Failure.CustomFailure("已经填写过邀请码"))
            STATUS.USER_INVALID -> Either.Left(Failure.CustomFailure("非新用户不可绑定"))
            else -> Either.Left(Failure.CustomFailure("绑定失败"))
        }
    }
}
