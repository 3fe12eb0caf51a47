/*
 * Variant of the call wrapper that passes a non-null response body through transform before
 * wrapping it, so the result is typed Either<Failure, Any>. The connectivity check, IO dispatch,
 * failure mapping and API异常 reporting follow the same rules. Offline yields NetworkUnavailable
 * without an event. Null responses, empty bodies, error statuses and exceptions are reported under
 * T's simple name and returned as Left.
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
 * 使用此包裹方法，不必判断网络状态和捕获异常，并对返回数据做转换
 */
suspend inline fun <reified T:Any> ApiHandler.call(
    call: Call<T>
    , crossinline transform: (T) -> Any
): Either<Failure, Any> {
    // transform is crossinline because it is invoked inside the withContext lambda, so it also
    // runs on the IO thread.
    return withContext(Dispatchers.IO) {
        if (networkHandler.isConnected == true) {
            try {
                val response = call.execute()
                // Null response: an issue report plus an API异常 event, then ServerError(EmptyData).
                if (response == null) {
                    val callName = T::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val event =
                        mutableMapOf("call" to T::class.java.simpleName)
                    event["failure"] = "$failure"
                    event["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, event)
                    Either.Left(failure)
                } else when (response.isSuccessful) {
                    true -> {
                        // transform is called only with a non-null body; a bodiless 2xx, e.g. 204,
                        // falls to EmptyData.
                        val value = response.body()
                        if (value != null) {
                            // transform runs inside the try, so an exception it throws is reported
                            // as API异常 and becomes BaseMessage unless it is an IOException.
                            Either.Right(transform(value))
                        } else {
                            val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                            val event =
                                mutableMapOf("call" to T::class.java.simpleName)
                            event["failure"] = "$failure"
                            event["message"] = failure.message
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, event)
                            Either.Left(failure)
                        }
                    }
                    else -> {
                        // A 404, for instance, is reported as errorCode "404" and returned as
                        // ServerError(404, "服务器异常：code 404").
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
                val event =
                    mutableMapOf("call" to T::class.java.simpleName)

                event["exception"] = exception::class.java.name

                val msg = exception.message
                // Message detail is added only when present: parsed target and time for timeouts,
                // nothing for SSL errors, and the raw text for the rest.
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
                // Every listed type is an IOException subtype, so the IOException case alone
                // routes all I/O failures to NetworkUnavailable.
                when (exception) {
                    is IOException,
                    is ConnectException,
                    is SocketTimeoutException,
                    is SSLException, is SSLHandshakeException,
                    is UnknownHostException, -> Either.Left(Failure.NetworkUnavailable())
                    else -> {
                        // A null message falls back to toString, which then is the exception's
                        // class name.
                        Either.Left(Failure.BaseMessage(exception.message ?: exception.toString()))
                    }
                }
            }
        } else {
            // No request and no report when offline.
            Either.Left(Failure.NetworkUnavailable())
        }
    }
}
