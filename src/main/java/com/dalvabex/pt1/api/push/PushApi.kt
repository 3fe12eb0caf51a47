/*
 * Sends the device's push token and identifiers to the server and turns the outcome into an
 * Either. PushApi builds a PushMessageReq protobuf, gets a Retrofit call from PushService, and
 * runs it synchronously only when ApiHandler's network handler reports a connection. Each failure
 * after the call starts is reported to TalkingDataHelper as an API event before it becomes a Left.
 * A successful call becomes Right(true).
 */
package com.dalvabex.pt1.api.push

import android.os.Build
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import peldalin.PushMessage
import com.dalvabex.pt1.util.AppLog

class PushApi constructor(private val service: PushService,
                          private val apiHandler: ApiHandler) {

	/**
	 * Blocks the calling thread, since call.execute() is synchronous. Returns Right(true) only for
	 * a 2xx reply with a non-null body. Otherwise it returns a Left: NetworkConnection when
	 * offline or on any IOException, ServerError for a null response, an empty body or a non-2xx
	 * code, and UnknownError for any other Throwable.
	 */
	fun pushReport(userId: String, umenToken: String, androidId: String, mac: String): Either<Failure, Boolean> {
		val req: PushMessage.PushMessageReq.Builder = PushMessage.PushMessageReq.newBuilder().apply {
			client = "Android"
			version = "v1.5.27"
			this.userId = userId
			pushToken = umenToken
			imei = androidId
			this.mac = mac
			deviceType = Build.MODEL
		}
		// The call is built outside the try, so an exception from req.build() or the service proxy
		// reaches the caller instead of becoming a Failure.
		val call = service.pushMessage(req.build())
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
						// A non-2xx reply keeps its HTTP status; for example, a 503 yields
						// ServerError(503, fixed text ending in "code 503").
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
				// Every class in this test extends IOException, so any I/O failure maps to
				// NetworkConnection. Anything else, such as IllegalStateException("x"), becomes
				// UnknownError("x"), or UnknownError of toString() when the message is null.
				if (e is IOException || e is ConnectException
						|| e is SocketTimeoutException || e is SSLException
						|| e is SSLHandshakeException || e is UnknownHostException) {
					Either.Left(Failure.NetworkConnection())
				} else {
					Either.Left(Failure.UnknownError(errorMessage))
				}
			}
		}
		// The lambda discards the Unit body and yields Right(true).
		return either.flatMap {
			Either.Right(true)
		}
	}

}
