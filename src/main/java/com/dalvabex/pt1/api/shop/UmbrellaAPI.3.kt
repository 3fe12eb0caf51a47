package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.map
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import peldalin.ShopMessage.SendGiftReq
import peldalin.ShopMessage.SendGiftResp
import peldalin.SysMessage
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

class UmbrellaAPI(private val platform: ApiHandler,
                  private val resourceHandler: ResourceHandler,
                  private val apiService: ShopApi) {

    fun checkToken(account: Account): Either<Failure, Boolean> {
        val req = SysMessage.CheckTokenReq.newBuilder()
                .setUid(account.uid).setToken(account.token).build()
        val call = apiService.checkToken(req)
        // When offline the call is never executed and no API event is reported.
        val result: Either<Failure, Boolean> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                // A null response is reported both as an issue and as an API event, then treated
                // like an empty body.
                if (response == null) {
                    val callName = SysMessage.CheckTokenResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(
                            eventName = callName,
                            cause = "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf("call" to SysMessage.CheckTokenResp::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                // Only the valid flag is returned, so a rejected token is
                                // Right(false), not a Left.
                                Either.Right(body.valid)
                            } else {
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf("call" to SysMessage.CheckTokenResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        // A non-2xx HTTP code is both reported and carried in the ServerError,
                        // e.g. 500 gives "服务器异常：code 500".
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf("call" to SysMessage.CheckTokenResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf("call" to SysMessage.CheckTokenResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    // A timeout message is not reported as is; if parseTimeout returns null, the
                    // event holds just the exception name.
                    if (e is SocketTimeoutException) {
                        e.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.destination}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                // Falls back to toString when the exception has no message, so the log line is
                // never "null".
                val errorMessage = e.message ?: e.toString()
                AppLog.e(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // Every exception listed here is an IOException subclass, so any IOException
                // becomes NetworkConnection and any other Throwable becomes UnexpectedError.
                if (e is IOException || e is ConnectException || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnexpectedError(errorMessage))
                }
            }
        }
        return result
    }

    fun sendGift(roomId: String, account: Account, donates: List<Donate>, from: Donate.From): Either<Failure, Unit> {
        // One donate to its own sender, or to the current account, rejects the whole batch before
        // any request is built or sent. An empty list passes and sends a request with no gifts.
        val triedToSendToOwner = donates.filter { it.fromUserId == it.toUserId || account.uid == it.toUserId }
        if (triedToSendToOwner.isNotEmpty()) {
            TalkingDataHelper.reportIssue(
                    eventName = UmbrellaAPI::class.java.simpleName + ".sendGift",
                    cause = "${Time.currentTime()}: 出现试图给自己送礼物的情况：roomId=$roomId, accountUid=${account.uid}, donates=$donates, from=$from")
            return Either.Left(Failure.CustomFailure("不能给自己送礼物"))
        }
        val giftList = SendGiftReq.newBuilder().setUid(account.uid).setToken(account.token).setRoomId(roomId).setContext(
                when (from) {
                    Donate.From.ChatRoom -> SendGiftReq.Context.CHATROOM
                    Donate.From.IM -> SendGiftReq.Context.IM
                }
        )

        // One Gift per donate, in list order. Duplicates are sent as separate entries, not merged.
        donates.forEach { donate ->
            giftList.addGifts(SendGiftReq.Gift.newBuilder().apply {
                giftId = donate.productId
                count = donate.count
                toUid = donate.toUserId
                toName = donate.toUserName
                seatIdx = donate.seatIdx.idx
            })
        }

        val call = apiService.sendGift(giftList.build())
        // When offline the call is never executed and no API event is reported.
        val result: Either<Failure, SendGiftResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                // A null response is reported both as an issue and as an API event, then treated
                // like an empty body.
                if (response == null) {
                    val callName = SendGiftResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(
                            eventName = callName,
                            cause = "response of $callName is null")
                    val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf("call" to SendGiftResp::class.java.simpleName)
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
                                val map = mutableMapOf("call" to SendGiftResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        // A non-2xx HTTP code is both reported and carried in the ServerError,
                        // e.g. 500 gives "服务器异常：code 500".
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf("call" to SendGiftResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf("call" to SendGiftResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        e.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.destination}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                // Falls back to toString when the exception has no message, so the log line is
                // never "null".
                val errorMessage = e.message ?: e.toString()
                AppLog.e(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // Every exception listed here is an IOException subclass, so any IOException
                // becomes NetworkConnection and any other Throwable becomes UnexpectedError.
                if (e is IOException || e is ConnectException || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnexpectedError(errorMessage))
                }
            }
        }
        // The response body is dropped; callers learn only success or the unchanged Left.
        return result.map { }
    }

}
