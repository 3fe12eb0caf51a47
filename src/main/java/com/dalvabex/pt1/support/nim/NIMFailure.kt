/*
 * Failure for chat SDK calls, carrying a numeric code beside its message.
 */
package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.base.exception.Failure

class NIMFailure(val code: Int, message: String) : Failure.AbstractMessageFailure(message) {
    companion object {
        /**
         * Code used when a failure comes from a thrown exception rather than from an SDK status
         * code.
         */
        const val ERROR_CODE_ON_EXCEPTION = -1
    }
}
