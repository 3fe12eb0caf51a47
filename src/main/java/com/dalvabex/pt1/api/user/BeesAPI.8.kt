package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.map
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.Reward
import com.dalvabex.pt1.features.chatroom.RadioGuardian
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage.DailyCheckInReq
import peldalin.UserMessage.DailyCheckInResp
import peldalin.UserMessage.UserGuardiansReq
import peldalin.UserMessage.UserGuardiansResp
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Wraps UserApi calls so that network, HTTP and empty-body problems come back as Either.Left
 * values with an analytics event, rather than as thrown exceptions.
 */
class BeesAPI private constructor(
        private val platform: ApiHandler,
        private val userService: UserApi) {

    /**
     * Returns the reward for the daily check-in, or a Failure when the request cannot complete. A
     * Left passes through map unchanged.
     */
    private fun dailyCheck(req: DailyCheckInReq): Either<Failure, Reward> {
        // The call object is created before the connectivity check, so it exists even when the
        // network is down.
        val call = userService.dailyCheckIn(req)
        // Executes the call only when the network is available and reports every failure
        val either: Either<Failure, DailyCheckInResp> = when (platform.networkHandler.isConnected) {
            true -> try {
                val response = call.execute()
                // A null response and a successful response with a null body both end as
                // ServerError(EmptyData). Only the null response is also reported through
                // reportIssue.
                if (response == null) {
                    val callName = DailyCheckInResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf("call" to DailyCheckInResp::class.java.simpleName)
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
                                val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf("call" to DailyCheckInResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            // A non-2xx response keeps its HTTP code in both the reported event
                            // and the returned ServerError.
                            val code = response.code()
                            val map = mutableMapOf("call" to DailyCheckInResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode " + response.code()))
                        }
                    }
                }
            } catch (exception: Throwable) {
                val map = mutableMapOf("call" to DailyCheckInResp::class.java.simpleName)
                map["exception"] = exception.javaClass.name
                val message = exception.message
                if (message != null) {
                    // Exception details go into the event only when a message exists. A socket
                    // timeout contributes the parsed address and time instead of its raw text, and
                    // an SSL failure contributes no message at all.
                    if (exception is SocketTimeoutException) {
                        val timeout = exception.parseTimeout()
                        if (timeout != null) {
                            map["to"] = "SocketTimeOut connect to " + timeout.address
                            map["time"] = "SocketTimeOut connect time " + timeout.time
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                // Every IOException, including the subclasses listed below, becomes
                // NetworkConnection. Anything else caught here, Errors included since the catch
                // takes Throwable, becomes UnknownError carrying the message, or toString() when
                // the message is null.
                val errorMessage = exception.message ?: exception.toString()
                AppLog.error(platform.context, "request remote data error: $errorMessage")
                exception.printStackTrace()
                // Connection-level errors are reported as a network failure
                if (exception is IOException || exception is ConnectException
                        || exception is SocketTimeoutException || exception is SSLException
                        || exception is SSLHandshakeException || exception is UnknownHostException)
                    Either.Left(Failure.NetworkConnection())
                else
                    Either.Left(Failure.UnknownError(errorMessage))
            }
            // When offline the call is built but never executed, and no event is reported.
            false -> Either.Left(Failure.NetworkConnection())
        }
        return either.map { Reward(it) }
    }

    /**
     * Fetches the guardians of toUserId in roomId as seen by fromUserId, filtered by the category
     * derived from grade.
     */
    fun getRadioGuardians(fromUserId: String, roomId: String, toUserId: String, grade: ProductGrade = ProductGrade.defaultGrade()): Either<Failure, List<RadioGuardian>> {
        // BROZEN maps to the BRONZE category. Any grade not listed, whatever defaultGrade()
        // returns included, asks for ALL guardians.
        val categoty = when (grade) {
            ProductGrade.BROZEN -> UserGuardiansReq.Category.BRONZE
            ProductGrade.SILVER -> UserGuardiansReq.Category.SILVER
            ProductGrade.GOLDEN -> UserGuardiansReq.Category.GOLDEN
            else -> UserGuardiansReq.Category.ALL
        }
        val req = UserGuardiansReq.newBuilder().apply {
            category = categoty
            this.roomId = roomId
            this.toUserId = toUserId
            this.token = ""
            this.uid = fromUserId
        }.build()
        val call = userService.userGuardians(req)
        // Executes the call only when the network is available and reports every failure
        val either: Either<Failure, UserGuardiansResp> = when (platform.networkHandler.isConnected) {
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = UserGuardiansResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf("call" to UserGuardiansResp::class.java.simpleName)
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
                                val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf("call" to UserGuardiansResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf("call" to UserGuardiansResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode " + response.code()))
                        }
                    }
                }
            } catch (exception: Throwable) {
                val map = mutableMapOf("call" to UserGuardiansResp::class.java.simpleName)
                map["exception"] = exception.javaClass.name
                val message = exception.message
                if (message != null) {
                    if (exception is SocketTimeoutException) {
                        val timeout = exception.parseTimeout()
                        if (timeout != null) {
                            map["to"] = "SocketTimeOut connect to " + timeout.address
                            map["time"] = "SocketTimeOut connect time " + timeout.time
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = exception.message ?: exception.toString()
                AppLog.error(platform.context, "request remote data error: $errorMessage")
                exception.printStackTrace()
                // Connection-level errors are reported as a network failure
                if (exception is IOException || exception is ConnectException
                        || exception is SocketTimeoutException || exception is SSLException
                        || exception is SSLHandshakeException || exception is UnknownHostException)
                    Either.Left(Failure.NetworkConnection())
                else
                    Either.Left(Failure.UnknownError(errorMessage))
            }
            false -> Either.Left(Failure.NetworkConnection())
        }
        // Each guardian is paired with fromUserId. An empty guardians list yields Right with an
        // empty list, not a failure.
        return either.map { resp -> resp.guardiansList.map { RadioGuardian(it, fromUserId) } }
    }

}
