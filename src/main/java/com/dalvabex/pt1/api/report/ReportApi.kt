/*
 * Sends share-code (promotion) and client (advert) reports to the server and turns each outcome
 * into an Either<Failure, Unit>. Each ReportApi method copies a report object into a protobuf
 * builder, maps gender to WOMAN or MAN, logs the builder, then gets a Retrofit call from
 * ReportService. The call runs synchronously only when ApiHandler's network handler reports a
 * connection; otherwise NetworkConnection is returned at once. Every server-side or thrown failure
 * is reported to TalkingDataHelper as an API event before it becomes a Left, and both methods
 * handle responses and exceptions the same way.
 */
package com.dalvabex.pt1.api.report

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.share.ClientReport
import com.dalvabex.pt1.support.share.ShareReport
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import peldalin.ReportMessage
import com.dalvabex.pt1.util.AppLog

class ReportApi constructor(private val service: ReportService,
                            private val apiHandler: ApiHandler) {

    /**
     * Sends the share code with the sharer's phone, uid, version, imei, channel and mac. It blocks
     * the calling thread because call.execute() is synchronous, and returns Right(Unit) only for a
     * 2xx reply with a non-null body.
     */
    fun sendShareCode(shareReport: ShareReport): Either<Failure, Unit> {
        val req: ReportMessage.PromotionReportReq.Builder = ReportMessage.PromotionReportReq.newBuilder().apply {
            client = "Android"
            identifier = shareReport.code
            phone = shareReport.phone
            uid = shareReport.userId
            version = shareReport.version
            imei = shareReport.imei
            channel = shareReport.channel
            mac = shareReport.mac
            // Only Gender.FEMALE maps to WOMAN; every other Gender value is sent as MAN.
            sex = when (shareReport.gender) {
                Gender.FEMALE -> ReportMessage.PromotionReportReq.SEX.WOMAN
                else -> ReportMessage.PromotionReportReq.SEX.MAN
            }
        }
        // The builder is logged before build(), so the log shows the field values exactly as they
        // will be sent.
        AppLog.logInfo("ReportApi-sendShareCode", req.toString())
        // The call is created outside the try, so an exception from build() or the service proxy
        // reaches the caller rather than becoming a Failure.
        val call = service.promotionReport(req.build())
        // Only hit the server when a network connection is available
        val either: Either<Failure, Unit> = when (apiHandler.networkHandler.isConnected) {
            // When offline, this returns at once and sends no analytics event.
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                // Runs on the calling thread. On Android the main thread rejects network I/O, and
                // that exception is not an IOException, so it would fall into the UnknownError
                // branch.
                val response = call.execute()
                // A null Response is treated as empty data. Both an issue and an API event are
                // reported, and the Failure's text and message go into the event map.
                if (response == null) {
                    val callName = Unit::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf("call" to Unit::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else when (response.isSuccessful) {
                    true -> {
                        val body = response.body()
                        // A 2xx reply with no body is still a failure: it is reported as
                        // ServerError with the EmptyData code, not as success.
                        if (body != null) {
                            Either.Right(body)
                        } else {
                            val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                            val map = mutableMapOf("call" to Unit::class.java.simpleName)
                            map["failure"] = failure.toString()
                            map["message"] = failure.message
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(failure)
                        }
                    }
                    // A non-2xx reply records only the status code in the event, and the Failure
                    // keeps that code; for example, 404 gives ServerError(404, fixed text ending
                    // in "code 404").
                    false -> {
                        val code = response.code()
                        val map = mutableMapOf("call" to Unit::class.java.simpleName)
                        map["errorCode"] = code.toString()
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                        Either.Left(Failure.ServerError(response.code(),
                                "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode ${response.code()}"))
                    }
                }
            } catch (e: Throwable) {
                // The event always names the exception class. The message is added only when it is
                // non-null, and never for timeouts or SSL errors.
                val map = mutableMapOf("call" to Unit::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    // For timeouts, the raw message is replaced by the target and duration that
                    // parseTimeout extracts. If parsing returns null, neither entry is added.
                    if (e is SocketTimeoutException) {
                        val timeout = e.parseTimeout()
                        if (timeout != null) {
                            map["to"] = "SocketTimeOut connect to ${timeout.to}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                // Falls back to toString(), so neither the log line nor UnknownError ever carries
                // a null message.
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(apiHandler.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // ConnectException, SocketTimeoutException, SSLException, SSLHandshakeException
                // and UnknownHostException all extend IOException, so every I/O failure becomes
                // NetworkConnection. Any other Throwable, such as IllegalArgumentException("bad"),
                // becomes UnknownError("bad").
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        // The success value is replaced by Unit, so callers see only whether the report went
        // through.
        return either.flatMap {
            Either.Right(Unit)
        }
    }

    /**
     * Sends the same device and user fields as sendShareCode, minus the share identifier, as an
     * AdvertReportReq. Connectivity, responses and exceptions are handled exactly as in
     * sendShareCode.
     */
    fun clientReport(clientReport: ClientReport): Either<Failure, Unit> {
        val req: ReportMessage.AdvertReportReq.Builder = ReportMessage.AdvertReportReq.newBuilder().apply {
            client = "Android"
            phone = clientReport.phone
            uid = clientReport.userId
            version = clientReport.version
            imei = clientReport.imei
            mac = clientReport.mac
            channel = clientReport.channel
            // Same gender rule as sendShareCode: FEMALE becomes WOMAN, and anything else becomes
            // MAN.
            sex = when (clientReport.gender) {
                Gender.FEMALE -> ReportMessage.AdvertReportReq.SEX.WOMAN
                else -> ReportMessage.AdvertReportReq.SEX.MAN
            }
        }
        AppLog.logInfo("ReportApi-clientReport", req.toString())
        val call = service.advertReport(req.build())
        // Only hit the server when a network connection is available
        val either: Either<Failure, Unit> = when (apiHandler.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = Unit::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf("call" to Unit::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else when (response.isSuccessful) {
                    true -> {
                        val body = response.body()
                        if (body != null) {
                            Either.Right(body)
                        } else {
                            val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                            val map = mutableMapOf("call" to Unit::class.java.simpleName)
                            map["failure"] = failure.toString()
                            map["message"] = failure.message
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(failure)
                        }
                    }
                    false -> {
                        val code = response.code()
                        val map = mutableMapOf("call" to Unit::class.java.simpleName)
                        map["errorCode"] = code.toString()
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                        // As in sendShareCode, a 500 reply yields ServerError(500, fixed text
                        // ending in "code 500") and an event holding errorCode "500".
                        Either.Left(Failure.ServerError(response.code(),
                                "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode ${response.code()}"))
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf("call" to Unit::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        val timeout = e.parseTimeout()
                        if (timeout != null) {
                            map["to"] = "SocketTimeOut connect to ${timeout.to}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(apiHandler.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // Any IOException subtype yields NetworkConnection. Other throwables yield
                // UnknownError with the message, or toString() when the message is null.
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        // Discards the reply body and returns Right(Unit) on success.
        return either.flatMap {
            Either.Right(Unit)
        }
    }

}
