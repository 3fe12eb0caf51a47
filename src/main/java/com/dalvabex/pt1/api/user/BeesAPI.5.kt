package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Location
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.support.aliyun.OSSToken
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

// Remote calls of the user service; every response is turned into an Either of a failure or the result.
class BeesAPI constructor(private val platform: ApiHandler,
                          private val userService: UserApi) {

    /**
     * Sends the account's province/city location and the hide flag; any 2xx reply with a body
     * counts as success.
     */
    fun updateLocation(account: Account, location: Location, hideLocation: Boolean): Either<Failure, Boolean> {
        val req = UserMessage.LocationUpdateReq.newBuilder()
                .setHideLocation(hideLocation)
                .setLocation(location.toProvinceAndCityString())
                .setToken(account.token)
                .setUid(account.uid)
                .build()
        // The token is cleared only on a rebuilt copy used for logging; the request sent below
        // still carries it.
        AppLog.logInfo("Log.TAG_LOGIN", "updateLocation req = ${req.toBuilder().clearToken().build()}")
        val call = userService.locationUpdate(req)
        // When offline the call object is created but never executed, so no request goes out.
        val either: Either<Failure, UserMessage.LocationUpdateResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                // execute() runs the request synchronously and blocks the calling thread until a
                // response arrives or an exception is thrown.
                val response: Response<UserMessage.LocationUpdateResp>? = call.execute()
                // A null response is treated as an empty-data server error; only this branch also
                // files a separate issue report before the event.
                if (response == null) {
                    val callName = UserMessage.LocationUpdateResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    // Event keys are call, failure and message; the call name is the response
                    // class's simple name.
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                            Pair("call", UserMessage.LocationUpdateResp::class.java.simpleName)).apply {
                        put("failure", failure.toString())
                        put("message", failure.message)
                    })
                    Either.Left(failure)
                } else {
                    // A non-2xx status is reported with its code and the body is never read.
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            // A 2xx reply without a body is still a failure, with the same
                            // EmptyData code as a null response.
                            if (body != null) {
                                Either.Right(body)
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                                        Pair("call", UserMessage.LocationUpdateResp::class.java.simpleName)).apply {
                                    put("failure", failure.toString())
                                    put("message", failure.message)
                                })
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                                    Pair("call", UserMessage.LocationUpdateResp::class.java.simpleName)).apply {
                                // Only the status code is reported for unsuccessful replies, as a
                                // string.
                                put("errorCode", response.code().toString())
                            })
                            // The HTTP code is kept both as the failure code and in the message,
                            // e.g. 503 gives ServerError(503, "服务器异常：code 503").
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf(Pair("call", UserMessage.LocationUpdateResp::class.java.simpleName))
                map["exception"] = e.javaClass.name
                val message = e.message
                // With a null message nothing beyond the exception class name is reported.
                if (message != null) {
                    // For timeouts only the target and time parsed from the exception are
                    // reported, never the raw message; if parsing yields null, the event carries
                    // just the call and exception names.
                    if (e is SocketTimeoutException) {
                        parseTimeout(e)?.let { info ->
                            map["to"] = "SocketTimeOut connect to ${info.to}"
                            map["time"] = "SocketTimeOut connect time ${info.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        // SSL exception messages are left out of the report; messages of other
                        // exceptions are reported as they are.
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                // Falls back to toString so the log line and UnknownError always have some text.
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // network-level exceptions are reported as a connection failure
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    // ConnectException, SocketTimeoutException, SSLException,
                    // SSLHandshakeException and UnknownHostException all extend IOException, so
                    // any IOException lands here; every other Throwable, including Errors, becomes
                    // UnknownError.
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        // Only success matters here: the response body is dropped and any Right becomes true,
        // while a Left passes through unchanged.
        return either.flatMap { Either.Right(true) }
    }

    /**
     * Fetches the overview of dst_uid as requested by the account's uid; the result is the
     * response's user converted to a User.
     */
    fun getUserOverview(dst_uid: String, account: Account): Either<Failure, User> {
        val req = UserMessage.UserOverviewReq.newBuilder()
                .setDstUid(dst_uid)
                .setSrcUid(account.uid)
                .setToken(account.token)
                .build()
        AppLog.logInfo("Log.TAG_LOGIN", "user overview req: ${req.toBuilder().clearToken().build()}")

        val call = userService.userOverview(req)
        val either: Either<Failure, UserMessage.UserOverviewResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response: Response<UserMessage.UserOverviewResp>? = call.execute()
                if (response == null) {
                    val callName = UserMessage.UserOverviewResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                            Pair("call", UserMessage.UserOverviewResp::class.java.simpleName)).apply {
                        put("failure", failure.toString())
                        put("message", failure.message)
                    })
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                Either.Right(body)
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                                        Pair("call", UserMessage.UserOverviewResp::class.java.simpleName)).apply {
                                    put("failure", failure.toString())
                                    put("message", failure.message)
                                })
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                                    Pair("call", UserMessage.UserOverviewResp::class.java.simpleName)).apply {
                                put("errorCode", response.code().toString())
                            })
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf(Pair("call", UserMessage.UserOverviewResp::class.java.simpleName))
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        parseTimeout(e)?.let { info ->
                            map["to"] = "SocketTimeOut connect to ${info.to}"
                            map["time"] = "SocketTimeOut connect time ${info.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // network-level exceptions are reported as a connection failure
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        // The conversion runs after the try block, so an exception thrown by toAppData is not
        // turned into a Failure and reaches the caller.
        return either.flatMap { Either.Right(it.user.toAppData()) }
    }

    /**
     * Requests an OSS token; the request carries no user or account data.
     */
    fun getOssToken(): Either<Failure, OSSToken> {
        val call = userService.applyOssToken()
        val either: Either<Failure, OSSToken> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response: Response<UserMessage.TokenOssResp>? = call.execute()
                if (response == null) {
                    val callName = UserMessage.TokenOssResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                            Pair("call", UserMessage.TokenOssResp::class.java.simpleName)).apply {
                        put("failure", failure.toString())
                        put("message", failure.message)
                    })
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                // The conversion runs inside the try block, so an exception from
                                // toOssToken is reported and returned as a Left like a transport
                                // error.
                                Either.Right(body.toOssToken())
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                                        Pair("call", UserMessage.TokenOssResp::class.java.simpleName)).apply {
                                    put("failure", failure.toString())
                                    put("message", failure.message)
                                })
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                                    Pair("call", UserMessage.TokenOssResp::class.java.simpleName)).apply {
                                put("errorCode", response.code().toString())
                            })
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf(Pair("call", UserMessage.TokenOssResp::class.java.simpleName))
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        parseTimeout(e)?.let { info ->
                            map["to"] = "SocketTimeOut connect to ${info.to}"
                            map["time"] = "SocketTimeOut connect time ${info.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // network-level exceptions are reported as a connection failure
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        // The body was already converted inside the try, so the result is returned without a
        // flatMap step.
        return either
    }

    /**
     * Requests a token for roomId used as the channel; the request carries the uid and channel but
     * not the account token.
     */
    fun getAgoraToken(account: Account, roomId: String): Either<Failure, String> {
        val req = UserMessage.TokenAgoraReq.newBuilder()
                .setUid(account.uid)
                .setChannel(roomId)
                .build()

        val call = userService.applyAgoraToken(req)
        val either: Either<Failure, String> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response: Response<UserMessage.TokenAgoraResp>? = call.execute()
                if (response == null) {
                    val callName = UserMessage.TokenAgoraResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                            Pair("call", UserMessage.TokenAgoraResp::class.java.simpleName)).apply {
                        put("failure", failure.toString())
                        put("message", failure.message)
                    })
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                // The token field is returned as received; its content is not
                                // checked here.
                                Either.Right(body.token)
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                                        Pair("call", UserMessage.TokenAgoraResp::class.java.simpleName)).apply {
                                    put("failure", failure.toString())
                                    put("message", failure.message)
                                })
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf(
                                    Pair("call", UserMessage.TokenAgoraResp::class.java.simpleName)).apply {
                                put("errorCode", response.code().toString())
                            })
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf(Pair("call", UserMessage.TokenAgoraResp::class.java.simpleName))
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        parseTimeout(e)?.let { info ->
                            map["to"] = "SocketTimeOut connect to ${info.to}"
                            map["time"] = "SocketTimeOut connect time ${info.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // network-level exceptions are reported as a connection failure
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        return either
    }
}
