/*
 * Adapts a NIM RequestCallback to a coroutine continuation that carries Either: failures and
 * exceptions are logged, reported through TalkingDataHelper, then resumed as Left. Subclasses
 * supply the success path.
 */
package com.dalvabex.pt1.support.nim

import android.util.Log
import com.netease.nimlib.sdk.RequestCallback
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 便于统一进行日志输出等处理
 * */
open class BaseNIMRequestCallback<T, F>(val actionName: String, val continuation: Continuation<Either<Failure, T>>) :
    RequestCallback<F> {
    /**
     * Does nothing here, so a success resumes the continuation only if a subclass overrides this.
     */
    override fun onSuccess(result: F?) {}
    override fun onFailed(code: Int) {
        Log.e("Log.TAG_", "${actionName}失败: ${code}")
        // The same Failure mapped from the code is both reported and handed back as Left.
        NIM.getFailure(code).let {
            TalkingDataHelper.reportIssue(
                call = "NIM.${actionName}",
                message = "NIM.${actionName}.onFailed, code=$code, failure=$it",
                errorCode = code,
                event = DataCollection.Event.网易异常,
                failure = it
            )
            continuation.resume(Either.Left(it))
        }
    }

    override fun onException(exception: Throwable?) {
        val message = "NIM.${actionName} onException: ${exception?.message ?: exception}"
        Log.e("Log.TAG_", message)
        TalkingDataHelper.reportIssue(
            call = "NIM.${actionName}",
            message = message,
            event = DataCollection.Event.网易异常,
            exception = exception
        )
        // An exception has no NIM code, so -1 is paired with the built message.
        continuation.resume(Either.Left(NIMFailure(-1, message)))
    }
}
