/*
 * Maps a protobuf STATUS onto a StatusFailure with a fixed message.
 */
package com.dalvabex.pt1.base.exception

import peldalin.UserMessage.STATUS

class StatusFailure(msg: String) : Failure(msg) {
    companion object factory {
        fun fromStatus(status: STATUS?): StatusFailure {
            // The when has no else branch and is used as a statement, so null and any unlisted
            // status fall through to the generic unknown-error failure below.
            when (status) {
                STATUS.PARAMTER_ERROR -> return StatusFailure("参数错误")
                STATUS.PERMISSION_DENY -> return StatusFailure("权限拒绝")
                STATUS.TOKEN_EXPIRE -> return StatusFailure("token过期")
                STATUS.USER_INVALID -> return StatusFailure("用户无效")
            }
            return StatusFailure("未知错误")
        }
    }
}
