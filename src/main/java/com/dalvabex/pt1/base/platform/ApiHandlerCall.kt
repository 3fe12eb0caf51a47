/*
 * Runs a blocking Retrofit call on the IO dispatcher and turns every outcome into an Either, so
 * callers need no connectivity check or try/catch. After the NetworkHandler.isConnected check, a
 * successful response with a body becomes Right. A null response, empty body, error status or
 * thrown exception becomes a Left Failure, and each of those also reports an API异常 event whose
 * "call" entry is the simple name of T.
 */
package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * 使用此包裹方法，不必判断网络状态和捕获异常
 */
suspend inline fun <reified T : Any> ApiHandler.call(
    call: Call<T>
): Either<Failure, T> {
    // execute blocks its thread, hence IO; the last expression of each branch is the returned
    // Either.
    return withContext(Dispatchers.IO) {
        if (networkHandler.isConnected == true) {
            try {
                val response = call.execute()
                // A null response is reported both as an issue and as an API异常 event, then mapped
                // to ServerError(EmptyData).
                if (response == null) {
                    val callName = T::class.java.simpleName
                    TalkingDataHelper.reportIssue(
                        callName,
                        "response of $callName is null"
                    )
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val event = mutableMapOf("call" to T::class.java.simpleName)
                    event["failure"] = "$failure"
                    event["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, event)
                    Either.Left(failure)
                } else when (response.isSuccessful) {
                    true -> {
                        // isSuccessful means a 2xx status; a 2xx without a body, such as 204,
                        // still counts as EmptyData, not Right.
                        val data = response.body()
                        if (data != null) {
                            Either.Right(data)
                        } else {
                            val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                            val event = mutableMapOf("call" to T::class.java.simpleName)
                            event["failure"] = "$failure"
                            event["message"] = failure.message
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, event)
                            Either.Left(failure)
                        }
                    }
                    else -> {
                        // Only the status code goes into the event; a 503, say, gives errorCode
                        // "503" and ServerError(503, "服务器异常：code 503").
                        val errorCode: Int? = response.code()
                        val event =
                            mutableMapOf("call" to T::class.java.simpleName)
                        if (errorCode != null) {
                            event["errorCode"] = "$errorCode"
                        }
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, event)
                        Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                    }
                }
            } catch (exception: Throwable) {
                // Any Throwable from executing the call or converting its body is reported and
                // returned as a Left instead of propagating.
                val event =
                    mutableMapOf("call" to T::class.java.simpleName)

                event["exception"] = exception::class.java.name

                val msg = exception.message
                // Detail is added only when the exception has a message: timeouts add target and
                // time when parseTimeout returns non-null, SSL errors add nothing, and others add
                // the raw message.
                if (msg != null) {
                    if (exception is SocketTimeoutException) {
                        val timeoutInfo = parseTimeout(exception)
                        if (timeoutInfo != null) {
                            event["to"] = "SocketTimeOut connect to ${timeoutInfo.to}"
                            event["time"] = "SocketTimeOut connect time ${timeoutInfo.time}"
                        }
                    }else if(!(exception is SSLException||exception is SSLHandshakeException)){
                        event["message"] = msg
                    }

                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, event)

                AppLog.logDebug(
                    tag,
                    "request remote data error: ${exception.message ?: exception.toString()}"
                )
                exception.printStackTrace()
                // IOException already covers ConnectException, SocketTimeoutException,
                // SSLException and UnknownHostException, so every I/O failure maps to
                // NetworkUnavailable; anything else becomes BaseMessage.
                when (exception) {
                    is IOException,
                    is ConnectException,
                    is SocketTimeoutException,
                    is SSLException, is SSLHandshakeException,
                    is UnknownHostException, -> Either.Left(Failure.NetworkUnavailable())
                    else -> {
                        // With a null message, toString gives the class name instead, e.g.
                        // "java.lang.IllegalStateException".
                        Either.Left(Failure.BaseMessage(exception.message ?: exception.toString()))
                    }
                }
            }
        } else {
            // Offline: no request is sent and no event is reported.
            Either.Left(Failure.NetworkUnavailable())
        }
    }
}
