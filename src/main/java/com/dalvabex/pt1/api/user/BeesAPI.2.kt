package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.map
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.LVState
import com.dalvabex.pt1.features.rebate.InviteRecord
import com.dalvabex.pt1.features.setting.celebrity.CelebrityInfo
import com.dalvabex.pt1.features.setting.verify.NameVerify
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

import peldalin.UserMessage

// Remote user API. Each call runs a remote request and folds the outcome into an Either,
// reporting failures to TalkingData.
class BeesAPI(private val apiHandler: ApiHandler,
              private val platform: ResourceHandler,
              private val service: UserApi) {

    /**
     * Queries the account's celebrity verification state. Returns NetworkConnection when offline
     * or on any IOException, and ServerError on a null response, a non-2xx status or an empty
     * body. Any other throwable gives RequestError.
     */
    fun queryCelebrity(account: Account): Either<Failure, CelebrityInfo> {
        val req = with(UserMessage.CelebrityVerifyReq.newBuilder()) {
            token = account.token
            uid = account.uid
            cmd = UserMessage.CelebrityVerifyReq.Cmd.QUERY
            build()
        }
        val call = service.celebrityVerify(req)
        // When offline, the call is built but never executed and no event is reported. The caller
        // just gets NetworkConnection.
        val either: Either<Failure, UserMessage.CelebrityVerifyResp> = when (apiHandler.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                // execute() runs the request synchronously, so this method blocks its caller until
                // a response or an exception arrives.
                val response = call.execute()
                // A null response and a null body both give ServerError(EmptyData). Only the null
                // response is also passed to reportIssue.
                if (response == null) {
                    val callName = UserMessage.CelebrityVerifyResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to UserMessage.CelebrityVerifyResp::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                Either.Right(body)
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf<String, String?>("call" to UserMessage.CelebrityVerifyResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        // A non-2xx status is reported by its number only and returned as
                        // ServerError with that same code. For example, 500 gives code 500 and a
                        // message ending in "code 500".
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf<String, String?>("call" to UserMessage.CelebrityVerifyResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                // Every failure event carries the response class name under "call", so events from
                // the four methods can be told apart.
                val map = mutableMapOf<String, String?>("call" to UserMessage.CelebrityVerifyResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                // With a null message the event carries only the call and exception names.
                val message = e.message
                if (message != null) {
                    // A timeout reports the parsed target and time instead of its raw message. If
                    // parseTimeout returns null, the event holds only the call and exception
                    // names.
                    if (e is SocketTimeoutException) {
                        val timeout = e.parseTimeout()
                        if (timeout != null) {
                            map["to"] = "SocketTimeOut connect to ${timeout.address}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                // Falls back to toString() so the log line and RequestError always get non-null
                // text.
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(apiHandler.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // Every other type in this test extends IOException, so any IOException ends up as
                // NetworkConnection. Anything else caught here, including a RuntimeException or an
                // Error thrown while running or parsing the request, becomes RequestError carrying
                // the message.
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        // The conversion runs only on Right; a Left passes through unchanged.
        return either.map { it.toCelebrityInfo(account) }
    }

    /**
     * Queries the account's real-name verification state. Request building and failure handling
     * match queryCelebrity; only the request type and the final conversion differ.
     */
    fun queryNameVerify(account: Account): Either<Failure, NameVerify> {
        val req = with(UserMessage.RealNameVerifyReq.newBuilder()) {
            uid = account.uid
            token = account.token
            cmd = UserMessage.RealNameVerifyReq.Cmd.QUERY
            build()
        }
        val call = service.realNameVerify(req)
        val either: Either<Failure, UserMessage.RealNameVerifyResp> = when (apiHandler.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = UserMessage.RealNameVerifyResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to UserMessage.RealNameVerifyResp::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                Either.Right(body)
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf<String, String?>("call" to UserMessage.RealNameVerifyResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf<String, String?>("call" to UserMessage.RealNameVerifyResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf<String, String?>("call" to UserMessage.RealNameVerifyResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        val timeout = e.parseTimeout()
                        if (timeout != null) {
                            map["to"] = "SocketTimeOut connect to ${timeout.address}"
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
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        return either.map { it.toNameVerify(account) }
    }

    /**
     * Fetches one page of the account's invitees. pageNum is sent as given, with no range check
     * here. Failures are handled as in queryCelebrity.
     */
    fun inviteDaily(account: Account, pageNum: Int): Either<Failure, List<InviteRecord>> {
        val req = with(UserMessage.MyInviteeReq.newBuilder()) {
            token = account.token
            uid = account.uid
            this.pageNum = pageNum
            build()
        }
        val call = service.myInvitee(req)
        val either: Either<Failure, UserMessage.MyInviteeResp> = when (apiHandler.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = UserMessage.MyInviteeResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to UserMessage.MyInviteeResp::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                Either.Right(body)
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf<String, String?>("call" to UserMessage.MyInviteeResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf<String, String?>("call" to UserMessage.MyInviteeResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf<String, String?>("call" to UserMessage.MyInviteeResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        val timeout = e.parseTimeout()
                        if (timeout != null) {
                            map["to"] = "SocketTimeOut connect to ${timeout.address}"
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
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        return either.map { it.toInviteRecord() }
    }

    /**
     * Queries the account's VIP state. Unlike the other calls, the body is turned into LVState
     * inside the success branch, so the result needs no further map.
     */
    fun queryVipState(account: Account): Either<Failure, LVState> {
        val req = with(UserMessage.UserVipStateReq.newBuilder()) {
            token = account.token
            uid = account.uid
            build()
        }
        val call = service.myVip(req)
        // The Left cases here are the same as in the other methods; only the Right type is already
        // the domain value.
        val either: Either<Failure, LVState> = when (apiHandler.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = UserMessage.UserVipStateResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to UserMessage.UserVipStateResp::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                val level = Level(body.vip, "")
                                // The value is multiplied by 10 before it reaches LVState: a body
                                // value of 7 gives 70.
                                Either.Right(LVState(level, body.value * 10))
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf<String, String?>("call" to UserMessage.UserVipStateResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf<String, String?>("call" to UserMessage.UserVipStateResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf<String, String?>("call" to UserMessage.UserVipStateResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        val timeout = e.parseTimeout()
                        if (timeout != null) {
                            map["to"] = "SocketTimeOut connect to ${timeout.address}"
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
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        return either
    }
}
