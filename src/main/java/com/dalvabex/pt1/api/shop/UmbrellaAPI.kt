package com.dalvabex.pt1.api.shop

import android.content.Context
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.extension.versionName
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.BoxTopReward
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.ServerType
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import peldalin.ShopMessage.BoxTopRewardReq
import peldalin.ShopMessage.BoxTopRewardResp
import peldalin.SysMessage.ServerAddrReq
import peldalin.SysMessage.ServerAddrResp

/**
 * Wraps ShopApi requests as Either results. Each request runs synchronously through execute() on
 * the caller's thread. Every failure except the offline case is also reported as an API异常 event.
 */
class UmbrellaAPI(private val context: Context, private val platform: ApiHandler, private val resourceHandler: ResourceHandler,
                  private val apiService: ShopApi) {

    fun getServerAddr(account: Account): Either<Failure, Map<ServerType, String>> {
        val version = versionName(context)
        val channel = Constants.BuildInfo.instance.channel
        val uid = account.uid

        val req = ServerAddrReq.newBuilder()
                .setVersion(version)
                .setPlatform("Android")
                .setChannel(channel)
                .setUid(uid)
                .build()
        val call = apiService.getServerAddr(req)
        // Offline short-circuits before execute(): the call object is built but never run, and no
        // API event is reported, unlike every other failure path.
        val result =  when (platform.networkHandler.isConnected()) {
            true -> try {
                val response = call.execute()
                when (response) {
                    // A null Response is reported twice: once as an issue and once as an API
                    // event, both before the EmptyData failure is returned.
                    null -> {
                        val callName = ServerAddrResp::class.java.simpleName
                        TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to ServerAddrResp::class.java.simpleName)
                                .also {
                                    it["failure"] = failure.toString()
                                    it["message"] = failure.message
                                })
                        Either.Left(failure)
                    }
                    else -> {
                        // A non-successful status skips the body entirely. The HTTP code is kept
                        // both in the event and in the ServerError.
                        when (response.isSuccessful) {
                            true -> {
                                // A successful status with a null body is treated as empty data,
                                // the same as a null response, except that no issue is reported.
                                val resp = response.body()
                                when(resp) {
                                    null -> {
                                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to ServerAddrResp::class.java.simpleName)
                                                .also {
                                                    it["failure"] = failure.toString()
                                                    it["message"] = failure.message
                                                })
                                        Either.Left(failure)
                                    }
                                    else -> Either.Right(resp)
                                }
                            }
                            false -> {
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to ServerAddrResp::class.java.simpleName)
                                        .also {it["errorCode"] = response.code().toString()})
                                Either.Left(Failure.ServerError(response.code(), "服务器异常：code "+ response.code()))
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                // Catches every Throwable from execute() and response handling, so those failures
                // come back as Left rather than propagating.
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to ServerAddrResp::class.java.simpleName)
                        .also {
                            it["exception"] = t.javaClass.name

                            val m = t.message
                            when {
                                m != null -> {
                                    // Timeouts report the parsed target and time instead of the
                                    // raw message, and nothing extra if parseTimeout() yields
                                    // null. SSL exception messages are never recorded. With a null
                                    // message, only the exception class name is sent.
                                    if (t is SocketTimeoutException) {
                                        t.parseTimeout()?.let { timeout ->
                                            it["to"] = "SocketTimeOut connect to ${timeout.to}"
                                            it["time"] = "SocketTimeOut connect time ${timeout.time}"
                                        }
                                    } else if (t !is SSLException && t !is SSLHandshakeException) {
                                        it["message"] = m
                                    }
                                }
                            }
                        })
                // Falls back to toString() so the log and BaseMessage never hold a null message.
                val message = (t.message ?: t.toString())
                AppLog.logDebug(platform.tag, "request remote data error: $message")
                t.printStackTrace()
                // ConnectException, SocketTimeoutException, SSLException, SSLHandshakeException
                // and UnknownHostException are all IOException subclasses, so any IOException maps
                // to NetworkUnavailable. Only non-I/O throwables carry their message as
                // BaseMessage.
                Either.Left(if (t is IOException || t is ConnectException ||
                        t is SocketTimeoutException || t is SSLException ||
                        t is SSLHandshakeException || t is UnknownHostException) Failure.NetworkUnavailable() else Failure.BaseMessage(message))

            }
            else -> Either.Left(Failure.NetworkUnavailable())
        }

        // ServerAddrMapper runs only on Right, with the same version, channel, platform string and
        // uid that went into the request. A Left passes through unchanged. The mapper sits outside
        // the try, so anything it throws is not turned into a Failure.
        return result.flatMap(ServerAddrMapper(version, channel, "Android", uid))
    }

    /**
     * Same request, reporting and error mapping as getServerAddr, but the response body is mapped
     * to the domain type in place instead of through a mapper.
     */
    fun getBoxTopReward(grade: ProductGrade): Either<Failure, BoxTopReward> {
        val req = BoxTopRewardReq.newBuilder()
                .setGrade(grade.toProtoGrade())
                .build()
        val call = apiService.getBoxTopReward(req)
        return when (platform.networkHandler.isConnected()) {
            true -> try {
                val response = call.execute()
                when (response) {
                    null -> {
                        val callName = BoxTopRewardResp::class.java.simpleName
                        TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to BoxTopRewardResp::class.java.simpleName)
                                .also {
                                    it["failure"] = failure.toString()
                                    it["message"] = failure.message
                                })
                        Either.Left(failure)
                    }
                    else -> {
                        when (response.isSuccessful) {
                            true -> {
                                val r = response.body()
                                when(r) {
                                    null -> {
                                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to BoxTopRewardResp::class.java.simpleName)
                                                .also {
                                                    it["failure"] = failure.toString()
                                                    it["message"] = failure.message
                                                })
                                        Either.Left(failure)
                                    }
                                    else -> {
                                        // Logs the whole response body at info level on every
                                        // successful call.
                                        AppLog.logI("Log.TAG_", "UmbrellaAPI.getBoxTopReward"+ "${r}")
                                        // The grade comes from the response, not the requested
                                        // grade. An empty roundsList yields an empty reward list.
                                        Either.Right(BoxTopReward(r.grade.toDomainGrade(), r.roundsList.map { it.toBoxTopReward() }))
                                    }
                                }
                            }
                            false -> {
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to BoxTopRewardResp::class.java.simpleName)
                                        .also {it["errorCode"] = response.code().toString()})
                                Either.Left(Failure.ServerError(response.code(), "服务器异常：code "+ response.code()))
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to BoxTopRewardResp::class.java.simpleName)
                        .also {
                            it["exception"] = t.javaClass.name

                            val m = t.message
                            when {
                                m != null -> {
                                    if (t is SocketTimeoutException) {
                                        t.parseTimeout()?.let { timeout ->
                                            it["to"] = "SocketTimeOut connect to ${timeout.to}"
                                            it["time"] = "SocketTimeOut connect time ${timeout.time}"
                                        }
                                    } else if (t !is SSLException && t !is SSLHandshakeException) {
                                        it["message"] = m
                                    }
                                }
                            }
                        })
                val message = (t.message ?: t.toString())
                AppLog.logDebug(platform.tag, "request remote data error: $message")
                t.printStackTrace()
                Either.Left(if (t is IOException || t is ConnectException ||
                        t is SocketTimeoutException || t is SSLException ||
                        t is SSLHandshakeException || t is UnknownHostException) Failure.NetworkUnavailable() else Failure.BaseMessage(message))
            }
            else -> Either.Left(Failure.NetworkUnavailable())
        }
    }

}
