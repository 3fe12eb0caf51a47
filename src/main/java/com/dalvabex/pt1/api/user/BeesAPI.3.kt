package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.Failure.BaseMessage
import com.dalvabex.pt1.base.exception.Failure.NetworkUnavailable
import com.dalvabex.pt1.base.exception.Failure.ServerError
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Country
import com.dalvabex.pt1.features.login.AuthResponse
import com.dalvabex.pt1.features.login.NameCheckResponse
import com.dalvabex.pt1.network.CommonParamsInterceptor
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

// Login-related calls to the user service: each sends a request, reports failures
// to TalkingData and turns the response or the failure into an Either.
class BeesAPI(
        private val platform: ApiHandler,
        private val cachedPlatform: ResourceHandler,
        private val userService: UserService2
) {
    /**
     * Checks an SMS code for a phone number. Right(Unit) means the server accepted the request
     * with a body. Returns Left for offline, null or empty responses, non-2xx status and thrown
     * exceptions.
     */
    fun smsCodeVerify(phone: String, smsCode: String, country: Country): Either<Failure, Unit> {
        // Country.default is sent as 0; every other country is sent as its calling code.
        val request = UserMessage.SmsCodeVerifyReq
                .newBuilder()
                .setCode(smsCode)
                .setPhone(phone)
                .setCountry((if (country == Country.default) 0 else country.callingCode))
                .build()
        // Only a copy made with toBuilder has the code cleared, so the SMS code stays out of the
        // log while the request that is sent still carries it.
        AppLog.logInfo("Log.TAG_LOGIN", "smsCodeVerify req: ${request.toBuilder().clearCode().build()}")
        val call = userService.smsCodeVerify(request)
        // When offline, the call object exists but is never executed and nothing is reported to
        // TalkingData.
        val result: Either<Failure, UserMessage.SmsCodeVerifyResp> =
                if (!platform.networkHandler.isConnected)
                    Either.Left(NetworkUnavailable())
                else
                    try {
                        // execute() is synchronous and blocks the calling thread until the
                        // response or an exception arrives, so this method must run off the main
                        // thread.
                        val response = call.execute()
                        when {
                            response == null -> {
                                // The name of the response class is used as the "call" key in
                                // every report, so reports are grouped by response type.
                                val exceptionMsg = "response of ${UserMessage.SmsCodeVerifyResp::class.java.simpleName} is null"
                                TalkingDataHelper.reportIssue(UserMessage.SmsCodeVerifyResp::class.java.simpleName, exceptionMsg)
                                val failure = ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                        mutableMapOf(Pair("call", UserMessage.SmsCodeVerifyResp::class.java.simpleName),
                                                Pair("failure", failure.toString()),
                                                Pair("message", failure.message)))
                                Either.Left(failure)
                            }
                            response.isSuccessful -> {
                                // A successful status with a null body is treated like a null
                                // response: ServerError(EmptyData). Unlike a null response, it is
                                // reported only as an event, without reportIssue.
                                response.body()?.let { Either.Right(it) } ?: run {
                                    val failure = ServerError(Constants.ErrorCode.EmptyData)
                                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                            mutableMapOf(Pair("call", UserMessage.SmsCodeVerifyResp::class.java.simpleName),
                                                    Pair("failure", failure.toString()),
                                                    Pair("message", failure.message)))
                                    Either.Left(failure)
                                }
                            }
                            else -> {
                                val errorCode = response.code()
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                        mutableMapOf(Pair("call", UserMessage.SmsCodeVerifyResp::class.java.simpleName),
                                                Pair("errorCode", "$errorCode")))
                                // Non-2xx responses report only the status code, and the Failure
                                // carries that same code.
                                Either.Left(ServerError(response.code(), "服务器异常：code ${response.code()}"))
                            }
                        }
                    } catch (throwable: Throwable) {
                        val exceptionMsg = mutableMapOf(Pair("call", UserMessage.SmsCodeVerifyResp::class.java.simpleName),
                                Pair("exception", throwable.javaClass.name))
                        // A throwable with a null message adds no detail keys, so the report holds
                        // only "call" and "exception".
                        throwable.message?.let {
                            when (throwable) {
                                is SocketTimeoutException -> {
                                    // parseTimeout() may return null, and then the timeout is
                                    // reported without "to" and "time".
                                    throwable.parseTimeout()?.let { (to, time) ->
                                        exceptionMsg["to"] = "SocketTimeOut connect to $to"
                                        exceptionMsg["time"] = "SocketTimeOut connect time $time"
                                    }
                                }
                                is SSLException,
                                is SSLHandshakeException -> {
                                    // SSL failure messages are left out of the report
                                }

                                else -> exceptionMsg["message"] = it
                            }
                        }

                        // Every caught throwable is reported once, before it is mapped to a
                        // Failure.
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, exceptionMsg)

                        val msg = throwable.message ?: throwable.toString()
                        AppLog.logDebug(platform.tag, "request remote data error: $msg")
                        throwable.printStackTrace()
                        // ConnectException, SocketTimeoutException, SSLException,
                        // SSLHandshakeException and UnknownHostException are all IOException
                        // subclasses, so every IOException becomes NetworkUnavailable. Any other
                        // throwable, including runtime errors from the call, becomes BaseMessage
                        // with its message, or its toString() when the message is null.
                        when (throwable) {
                            is IOException,
                            is ConnectException,
                            is SocketTimeoutException,
                            is SSLException,
                            is SSLHandshakeException,
                            is UnknownHostException -> Either.Left(NetworkUnavailable())

                            else -> Either.Left(BaseMessage(throwable.message ?: throwable.toString()))
                        }
                    }
        // The response body is discarded, so success is Right(Unit). A Left passes through
        // unchanged.
        return result.flatMap { Either.Right(Unit) }
    }

    /**
     * Logs in with phone and SMS code and returns the Account built from the response. A null
     * openId is sent as an empty string, userId is always sent empty, and the device id comes from
     * CommonParamsInterceptor.
     */
    fun login(phone: String, smsCode: String, openId: String?, country: Country): Either<Failure, Account> {
        val request = UserMessage.LoginReq
                .newBuilder()
                .setCountry(if (country == Country.default) 0 else country.callingCode)
                .setDeviceId(CommonParamsInterceptor.deviceId())
                .setOpenId(openId ?: String.emptyString())
                .setPhone(phone)
                .setSmsCode(smsCode)
                .setUserId(String.emptyString())
                .build()
        // As in smsCodeVerify, only the logged copy has the SMS code cleared.
        AppLog.logInfo("Log.TAG_LOGIN", "login req: ${request.toBuilder().clearSmsCode().build()}")
        val call = userService.login(request)
        val result: Either<Failure, UserMessage.LoginResp> =
                if (!platform.networkHandler.isConnected)
                    Either.Left(NetworkUnavailable())
                else
                    try {
                        val response = call.execute()
                        when {
                            response == null -> {
                                val exceptionMsg = "response of ${UserMessage.LoginResp::class.java.simpleName} is null"
                                TalkingDataHelper.reportIssue(UserMessage.LoginResp::class.java.simpleName, exceptionMsg)
                                val failure = ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                        mutableMapOf(Pair("call", UserMessage.LoginResp::class.java.simpleName),
                                                Pair("failure", failure.toString()),
                                                Pair("message", failure.message)))
                                Either.Left(failure)
                            }
                            response.isSuccessful -> {
                                response.body()?.let { Either.Right(it) } ?: run {
                                    val failure = ServerError(Constants.ErrorCode.EmptyData)
                                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                            mutableMapOf(Pair("call", UserMessage.LoginResp::class.java.simpleName),
                                                    Pair("failure", failure.toString()),
                                                    Pair("message", failure.message)))
                                    Either.Left(failure)
                                }
                            }
                            else -> {
                                val errorCode = response.code()
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                        mutableMapOf(Pair("call", UserMessage.LoginResp::class.java.simpleName),
                                                Pair("errorCode", "$errorCode")))
                                Either.Left(ServerError(response.code(), "服务器异常：code ${response.code()}"))
                            }
                        }
                    } catch (throwable: Throwable) {
                        val exceptionMsg = mutableMapOf(Pair("call", UserMessage.LoginResp::class.java.simpleName),
                                Pair("exception", throwable.javaClass.name))
                        throwable.message?.let {
                            when (throwable) {
                                is SocketTimeoutException -> {
                                    throwable.parseTimeout()?.let { (to, time) ->
                                        exceptionMsg["to"] = "SocketTimeOut connect to $to"
                                        exceptionMsg["time"] = "SocketTimeOut connect time $time"
                                    }
                                }
                                is SSLException,
                                is SSLHandshakeException -> {
                                    // SSL failure messages are left out of the report
                                }

                                else -> exceptionMsg["message"] = it
                            }
                        }

                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, exceptionMsg)

                        val msg = throwable.message ?: throwable.toString()
                        AppLog.logDebug(platform.tag, "request remote data error: $msg")
                        throwable.printStackTrace()
                        when (throwable) {
                            is IOException,
                            is ConnectException,
                            is SocketTimeoutException,
                            is SSLException,
                            is SSLHandshakeException,
                            is UnknownHostException -> Either.Left(NetworkUnavailable())

                            else -> Either.Left(BaseMessage(throwable.message ?: throwable.toString()))
                        }
                    }
        // toAccount() runs outside the try block, so an exception it throws reaches the caller
        // instead of becoming a Failure. Failures from the call pass through unchanged.
        return result.flatMap { Either.Right(it.toAccount()) }
    }

    /**
     * Checks a nickname with the server. Unlike the other calls, the request is not logged, and
     * the body is converted inside the try block.
     */
    fun checkNickName(nickName: String): Either<Failure, NameCheckResponse> {
        val request = UserMessage.NameCheckReq.newBuilder().setName(nickName).build()
        val call = userService.nameCheck(request)
        val result: Either<Failure, NameCheckResponse> = if (!platform.networkHandler.isConnected) {
            Either.Left(NetworkUnavailable())
        } else {
            try {
                val post = call.execute()
                when {
                    // The response is named post here, but the handling matches the other calls:
                    // null response, null body and non-2xx status each give ServerError.
                    post == null -> {
                        val exceptionMsg = "response of ${UserMessage.NameCheckResp::class.java.simpleName} is null"
                        TalkingDataHelper.reportIssue(UserMessage.NameCheckResp::class.java.simpleName, exceptionMsg)
                        val failure = ServerError(Constants.ErrorCode.EmptyData)
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                mutableMapOf(Pair("call", UserMessage.NameCheckResp::class.java.simpleName),
                                        Pair("failure", failure.toString()),
                                        Pair("message", failure.message)))
                        Either.Left(failure)
                    }
                    post.isSuccessful -> {
                        // toNameCheck() runs inside the try block, so an exception it throws is
                        // caught below and returned as BaseMessage, or as NetworkUnavailable if it
                        // is an IOException.
                        post.body()?.let { it -> Either.Right(it.toNameCheck()) } ?: run {
                            val failure = ServerError(Constants.ErrorCode.EmptyData)
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                    mutableMapOf(Pair("call", UserMessage.NameCheckResp::class.java.simpleName),
                                            Pair("failure", failure.toString()),
                                            Pair("message", failure.message)))
                            Either.Left(failure)
                        }
                    }
                    else -> {
                        val errorCode = post.code()
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                mutableMapOf(Pair("call", UserMessage.NameCheckResp::class.java.simpleName),
                                        Pair("errorCode", "$errorCode")))
                        Either.Left(ServerError(post.code(), "服务器异常：code ${post.code()}"))
                    }
                }
            } catch (throwable: Throwable) {
                val exceptionMsg = mutableMapOf(Pair("call", UserMessage.NameCheckResp::class.java.simpleName),
                        Pair("exception", throwable.javaClass.name))
                throwable.message?.let {
                    when (throwable) {
                        is SocketTimeoutException -> {
                            throwable.parseTimeout()?.let { (to, time) ->
                                exceptionMsg["to"] = "SocketTimeOut connect to $to"
                                exceptionMsg["time"] = "SocketTimeOut connect time $time"
                            }
                        }
                        is SSLException,
                        is SSLHandshakeException -> {
                            // SSL failure messages are left out of the report
                        }

                        else -> exceptionMsg["message"] = it
                    }
                }

                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, exceptionMsg)

                val msg = throwable.message ?: throwable.toString()
                AppLog.logDebug(platform.tag, "request remote data error: $msg")
                throwable.printStackTrace()
                when (throwable) {
                    is IOException,
                    is ConnectException,
                    is SocketTimeoutException,
                    is SSLException,
                    is SSLHandshakeException,
                    is UnknownHostException -> Either.Left(NetworkUnavailable())

                    else -> Either.Left(BaseMessage(throwable.message ?: throwable.toString()))
                }
            }
        }
        // The result is already a NameCheckResponse, so no mapping is needed.
        return result
    }

    /**
     * Exchanges the ISP tokens for an AuthResponse. yDToken is sent in the ispToken field and
     * ispAccessToken in the ispAccessToken field, and neither is logged.
     */
    fun authISP(yDToken: String, ispAccessToken: String): Either<Failure, AuthResponse> {
        val request: UserMessage.IspPhoneAuthReq =
                UserMessage.IspPhoneAuthReq
                        .newBuilder()
                        .setIspAccessToken(ispAccessToken)
                        .setIspToken(yDToken)
                        .build()

        val call = userService.ispPhoneAuth(request)
        val result: Either<Failure, UserMessage.IspPhoneAuthResp> =
                if (!platform.networkHandler.isConnected)
                    Either.Left(NetworkUnavailable())
                else
                    try {
                        val response = call.execute()
                        when {
                            response == null -> {
                                val exceptionMsg = "response of ${UserMessage.IspPhoneAuthResp::class.java.simpleName} is null"
                                TalkingDataHelper.reportIssue(UserMessage.IspPhoneAuthResp::class.java.simpleName, exceptionMsg)
                                val failure = ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                        mutableMapOf(Pair("call", UserMessage.IspPhoneAuthResp::class.java.simpleName),
                                                Pair("failure", failure.toString()),
                                                Pair("message", failure.message)))
                                Either.Left(failure)
                            }
                            response.isSuccessful -> {
                                response.body()?.let { Either.Right(it) } ?: run {
                                    val failure = ServerError(Constants.ErrorCode.EmptyData)
                                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                            mutableMapOf(Pair("call", UserMessage.IspPhoneAuthResp::class.java.simpleName),
                                                    Pair("failure", failure.toString()),
                                                    Pair("message", failure.message)))
                                    Either.Left(failure)
                                }
                            }
                            else -> {
                                val errorCode = response.code()
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                                        mutableMapOf(Pair("call", UserMessage.IspPhoneAuthResp::class.java.simpleName),
                                                Pair("errorCode", "$errorCode")))
                                Either.Left(ServerError(response.code(), "服务器异常：code ${response.code()}"))
                            }
                        }
                    } catch (throwable: Throwable) {
                        val exceptionMsg = mutableMapOf(Pair("call", UserMessage.IspPhoneAuthResp::class.java.simpleName),
                                Pair("exception", throwable.javaClass.name))
                        throwable.message?.let {
                            when (throwable) {
                                is SocketTimeoutException -> {
                                    throwable.parseTimeout()?.let { (to, time) ->
                                        exceptionMsg["to"] = "SocketTimeOut connect to $to"
                                        exceptionMsg["time"] = "SocketTimeOut connect time $time"
                                    }
                                }
                                is SSLException,
                                is SSLHandshakeException -> {
                                    // SSL failure messages are left out of the report
                                }

                                else -> exceptionMsg["message"] = it
                            }
                        }

                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, exceptionMsg)

                        val msg = throwable.message ?: throwable.toString()
                        AppLog.logDebug(platform.tag, "request remote data error: $msg")
                        throwable.printStackTrace()
                        when (throwable) {
                            is IOException,
                            is ConnectException,
                            is SocketTimeoutException,
                            is SSLException,
                            is SSLHandshakeException,
                            is UnknownHostException -> Either.Left(NetworkUnavailable())

                            else -> Either.Left(BaseMessage(throwable.message ?: throwable.toString()))
                        }
                    }
        // toAuthResponse() runs after the try block, so an exception it throws is not turned into
        // a Failure.
        return result.flatMap { Either.Right(it.toAuthResponse()) }
    }
}
