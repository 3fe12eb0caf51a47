/*
 * Executes a Retrofit call and maps the outcome to Either as ApiHandlerCallBody does, except that
 * a non-null successful body is passed through transform before it is wrapped in Right. The
 * offline check returns first without a request or an event. An absent response, a null body and a
 * non-2xx status each send a detail map to TalkingDataHelper.reportEvent and return a ServerError.
 * The try also encloses transform, so an exception thrown while transforming is reported and
 * returned as a Left, just like a failed request.
 */
package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

class ApiHandlerCallTransformBody(
    private val apiHandler: ApiHandler,
    private val call: Call<Any>,
    private val transform: (Any) -> Any
) {
    suspend fun run(): Either<Failure, Any> {
        // 网络状态检查
        if (!apiHandler.networkHandler.isConnected) {
            // No request is made and nothing is reported when networkHandler says the device is
            // not connected.
            return Either.Left(Failure.NetworkUnavailable())
        }
        // 执行远程请求
        try {
            // This blocks until the response arrives; the Call may run only once, so each instance
            // supports a single run.
            val response: Response<Any>? = call.execute()
            if (response == null) {
                val simpleName = Any::class.java.simpleName
                TalkingDataHelper.reportIssue(simpleName, "response of $simpleName is null")
                // A missing response is handled like an empty body: both return ServerError
                // carrying the EmptyData code.
                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                mutableMapOf<String, String?>().apply {
                    this["call"] = Any::class.java.simpleName
                    this["failure"] = failure.toString()
                    this["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, this)
                }
                return Either.Left(failure)
            } else {
                if (response.isSuccessful()) {
                    val data = response.body()
                    if (data != null) {
                        // transform runs on the thread that called run. If it throws, the catch
                        // below reports the exception class and returns BaseMessage unless the
                        // exception is an IOException.
                        val transData = transform(data)
                        return Either.Right(transData)
                    } else {
                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                        mutableMapOf<String, String?>().apply {
                            this["call"] = Any::class.java.simpleName
                            this["failure"] = failure.toString()
                            this["message"] = failure.message
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, this)
                        }
                        return Either.Left(failure)
                    }
                } else {
                    // The status code is the only detail sent for an unsuccessful response.
                    mutableMapOf<String, String?>().apply {
                        this["call"] = Any::class.java.simpleName
                        this["errorCode"] = response.code().toString()
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, this)
                    }
                    // Carries the HTTP status; for example, 500 gives ServerError(500) with a
                    // message ending in "code 500".
                    return Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                }
            }
        } catch (e: Throwable) {
            mutableMapOf<String, String?>().apply {
                this["call"] = Any::class.java.simpleName
                this["exception"] = e.javaClass.name
                // Nothing beyond the exception class is reported when the message is null.
                // Timeouts add parsed target and duration fields only if parseTimeout succeeds,
                // and SSL failures add no message.
                e.message?.let {
                    if (e is SocketTimeoutException) {
                        e.parseTimeout()?.let { time ->
                            this["to"] = "SocketTimeOut connect to ${time.to}"
                            this["time"] = "SocketTimeOut connect time ${time.time}"
                        }
                    } else if (e is SSLException || e is SSLHandshakeException) {
                        // do nothing
                    } else {
                        this["message"] = it
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, this)
            }
            // toString is the fallback because a message can be null, so the log line and
            // BaseMessage always receive text.
            val failureMessage = e.message ?: e.toString()
            AppLog.logDebug(apiHandler.tag, "request remote data error: $failureMessage")
            e.printStackTrace()
            // Every listed type is an IOException, so any IOException maps to NetworkUnavailable;
            // other throwables, including those from transform, map to BaseMessage.
            when (e) {
                is IOException, is ConnectException, is SocketTimeoutException, is SSLException, is SSLHandshakeException,
                is UnknownHostException -> return Either.Left(Failure.NetworkUnavailable())
                else -> return Either.Left(Failure.BaseMessage(failureMessage))
            }
        }
    }
}
