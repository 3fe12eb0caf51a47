/*
 * Loads one page of topics through NoticeService and turns every outcome into an Either of a
 * Failure or a topic list. The request is sent only when the network handler reports a connection,
 * and execute() blocks the calling thread until the call finishes. HTTP-level outcomes are sorted
 * first: a usable body, an empty body, an error code, a null response or a thrown exception. Each
 * failure case except the offline case is also reported as an analytics event. A successful body
 * is then checked once more by flatMap against its own status field.
 */
package com.dalvabex.pt1.api.shirley

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.report.NoticeService
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.Failure.ServerError
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.Either.Left
import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.topic.Topic
import com.dalvabex.pt1.features.topic.TopicResult
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

class TopicApi(private val topicService: NoticeService, private val apiHandler: ApiHandler) {
    fun getAllTopic(account: Account, page: Int, size: Int): Either<Failure, List<Topic>> {
        // The Call is built before the connectivity check. It is therefore created even when
        // offline, but it is executed only when a connection is reported.
        return topicService.listNotices(account.userId.toInt(), account.token, page, size).let {
            val either = if (apiHandler.networkHandler.isConnected) {
                try {
                    // A null Response falls through to the elvis branch further down. That branch
                    // reports the null both as an issue and as an event.
                    it.execute()?.let {
                        if (it.isSuccessful) {
                            // The HTTP status was 2xx but the body is null. This is turned into an
                            // EmptyData ServerError and reported with the failure text and
                            // message.
                            it.body()?.let {
                                Right(it)
                            } ?: let {
                                val failure = ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to TopicResult::class.java.simpleName)
                                        .apply { this["failure"] = failure.toString() ; this["message"] = failure.message })
                                Left(failure)
                            }
                        } else {
                            // A non-2xx reply keeps its code. For example, a 503 becomes
                            // ServerError(503, "服务器异常：code 503").
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mapOf("call" to TopicResult::class.java.simpleName, "errorCode" to it.code().toString()))
                            Left(ServerError(it.code(), "服务器异常：code ${it.code()}"))
                        }
                    } ?: let {
                        val className = TopicResult::class.java.simpleName
                        TalkingDataHelper.reportIssue(className,"response of $className is null")
                        val failure = ServerError(Constants.ErrorCode.EmptyData)
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to TopicResult::class.java.simpleName)
                                .apply { this["failure"] = failure.toString() ; this["message"] = failure.message })
                        Left(failure)
                    }
                } catch (e: Throwable) {
                    // The event always records the exception class name. Extra detail is added
                    // only when the exception has a non-null message.
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to TopicResult::class.java.simpleName).apply { this["exception"] = e.javaClass.name }.apply {
                        e.message?.let { message ->
                            when (e) {
                                is SocketTimeoutException -> e.parseTimeout()?.let {
                                    this["to"] = "SocketTimeOut connect to ${it.to}"
                                    this["time"] = "SocketTimeOut connect time ${it.time}"
                                }
                                is SSLException -> {
                                }
                                is SSLHandshakeException -> {
                                }
                                else -> {
                                    this["message"] = message
                                }
                            }
                        }
                    })
                    AppLog.logDebug(apiHandler.tag, "request remote data error: ${e.message ?: e.toString()}")
                    e.printStackTrace()
                    // Any IOException maps to NetworkUnavailable, and that includes the connect,
                    // timeout, SSL and unknown-host types listed. Every other Throwable becomes
                    // BaseMessage, using its message or, failing that, toString().
                    when (e) {
                        is java.io.IOException -> Left(Failure.NetworkUnavailable())
                        is java.net.ConnectException -> Left(Failure.NetworkUnavailable())
                        is SocketTimeoutException -> Left(Failure.NetworkUnavailable())
                        is SSLException -> Left(Failure.NetworkUnavailable())
                        is SSLHandshakeException -> Left(Failure.NetworkUnavailable())
                        is UnknownHostException -> Left(Failure.NetworkUnavailable())
                        else -> Left(Failure.BaseMessage(e.message ?: e.toString()))
                    }
                }
            } else {
                // Offline requests fail immediately. No event is reported and the Call is never
                // run.
                Left(Failure.NetworkUnavailable())
            }
            // The body's own status is checked here, not the HTTP code. Null data becomes an empty
            // list. An HTTP 200 reply whose body carries status 500 ends as CustomFailure. A Left
            // from the earlier steps passes through unchanged.
            either.flatMap { result -> if (result.status == 200) Right(result.data ?: listOf()) else Left(Failure.CustomFailure("加载失败"))}
        }


    }
}
