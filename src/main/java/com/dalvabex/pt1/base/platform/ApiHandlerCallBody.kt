/*
 * Executes a prepared Retrofit call and maps each outcome to Either. A non-null successful body
 * becomes Right. Offline state, a missing response or body, a non-2xx status and any thrown
 * Throwable each become a Left Failure. Every failure path except the offline check first passes a
 * map of details to TalkingDataHelper.reportEvent under the API异常 event. run is suspend, but
 * call.execute blocks the calling thread, so the caller's dispatcher decides which thread waits.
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

class ApiHandlerCallBody(
    private val apiHandler: ApiHandler,
    private val call: Call<Any>
) {
    suspend fun run(): Either<Failure, Any> {
        // 网络状态检查
        if (!apiHandler.networkHandler.isConnected) {
            return Either.Left(Failure.NetworkUnavailable())
        }
        // 执行远程请求
        try {
            // Retrofit lets a Call execute only once, so a second run on the same instance throws
            // inside this try and ends as a BaseMessage failure.
            val response: Response<Any>? = call.execute()
            if (response == null) {
                val simpleName = Any::class.java.simpleName
                TalkingDataHelper.reportIssue(
                    simpleName,
                    "response of $simpleName is null"
                )
                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                mutableMapOf<String, String?>().apply {
                    this["call"] = Any::class.java.simpleName
                    this["failure"] = failure.toString()
                    this["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, this)
                }
                return Either.Left(failure)
            } else {
                // isSuccessful holds for status codes 200 through 299; for example, 404 takes the
                // else branch and yields ServerError(404, ...).
                if (response.isSuccessful()) {
                    val data = response.body()
                    if (data != null) {
                        return Either.Right(data)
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
                    // Only the status code is recorded here, not the error body.
                    mutableMapOf<String, String?>().apply {
                        this["call"] = Any::class.java.simpleName
                        this["errorCode"] = response.code().toString()
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, this)
                    }
                    return Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                }
            }
        } catch (e: Throwable) {
            mutableMapOf<String, String?>().apply {
                this["call"] = Any::class.java.simpleName
                this["exception"] = e.javaClass.name
                // Detail is added only when the throwable has a message. A timeout adds to/time
                // fields if parseTimeout returns non-null, SSL errors add nothing beyond the class
                // name, and any other throwable adds its raw message.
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
            // Falls back to toString when message is null, so the log line and BaseMessage always
            // carry text.
            val failureMessage = e.message ?: e.toString()
            AppLog.logDebug(apiHandler.tag, "request remote data error: $failureMessage")
            e.printStackTrace()
            // ConnectException, SocketTimeoutException, the SSL exceptions and
            // UnknownHostException all extend IOException, so the IOException test alone settles
            // this branch; any other throwable, such as a RuntimeException, becomes BaseMessage.
            when (e) {
                is IOException, is ConnectException, is SocketTimeoutException, is SSLException, is SSLHandshakeException,
                is UnknownHostException -> return Either.Left(Failure.NetworkUnavailable())
                else -> return Either.Left(Failure.BaseMessage(failureMessage))
            }
        }
    }
}
