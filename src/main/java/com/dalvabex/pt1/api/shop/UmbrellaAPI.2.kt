package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.resultTransform
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Music
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.domain.Violation
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import peldalin.ShopMessage
import peldalin.SysMessage
import retrofit2.Call
import retrofit2.Response

/**
 * Wraps synchronous ShopApi calls into Either results. Every failure path sends an API异常 event
 * whose "call" entry is the simple name of the response class, so events from different endpoints
 * can be told apart.
 */
class UmbrellaAPI(private val platform: ApiHandler,
                  private val resourceHandler: ResourceHandler,
                  private val apiService: ShopApi) {

    fun getMusicPlayUrl(songId: String, albumId: String): Either<Failure, String> {
        val req = SysMessage.MusicPlayUrlReq.newBuilder().setSongId(songId).setAlbumId(albumId).build()
        val call: Call<SysMessage.MusicPlayUrlResp> = apiService.getMusicPlayUrl(req)
        // Offline is checked before the call runs. A call built while offline is never executed.
        val either: Either<Failure, String> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                // execute() is synchronous, so this method blocks the calling thread until a
                // response arrives or an exception is thrown.
                val response: Response<SysMessage.MusicPlayUrlResp>? = call.execute()
                // A null response gets an extra issue report, then takes the same EmptyData path
                // as a successful response with no body.
                if (response == null) {
                    val callName = SysMessage.MusicPlayUrlResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to SysMessage.MusicPlayUrlResp::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    // A non-2xx status is not an exception. The HTTP code is put into both the
                    // event and the ServerError, and the error body is never read.
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            // A 2xx response without a body is treated as a server error rather
                            // than as an empty success.
                            if (body != null) {
                                Either.Right(body.playUrl)
                            } else {
                                val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf<String, String?>("call" to SysMessage.MusicPlayUrlResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val map = mutableMapOf<String, String?>("call" to SysMessage.MusicPlayUrlResp::class.java.simpleName)
                            map["errorCode"] = response.code().toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode " + response.code()))
                        }
                    }
                }
            } catch (e: Throwable) {
                // The event always records the exception class. The message is added only when it
                // is non-null, and then only for non-timeout, non-SSL exceptions.
                val map = mutableMapOf<String, String?>("call" to SysMessage.MusicPlayUrlResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        val timeoutInfo = e.parseTimeout()
                        // parseTimeout may return null. In that case a timeout is reported with
                        // only its class name, even when it has a message.
                        if (timeoutInfo != null) {
                            map["to"] = "SocketTimeOut connect to " + timeoutInfo.address
                            map["time"] = "SocketTimeOut connect time " + timeoutInfo.time
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                // Falls back to toString() so the logged text and the RequestError message are
                // never null.
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // Every exception type listed here is an IOException, so any I/O failure becomes
                // NetworkConnection, the same result as being offline. Any other throwable becomes
                // RequestError with the message worked out above.
                if (e is IOException || e is ConnectException || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        return either
    }

    /**
     * This is a member extension, so it can only be called with an UmbrellaAPI in scope. On
     * failure the result is dropped and playUrl keeps its previous value.
     */
    fun Music.renewResource() {
        getMusicPlayUrl(songId, albumId).onSuccess { playUrl = it }
    }

    fun getRankingList(category: RankingListCategory, scope: RankingScope, roomId: String, period: PeriodLength): Either<Failure, RankingList<RankingItem>> {
        AppLog.logInfo("RankingList", "calling umbrellaAPI.getRankingList($category, $scope, $roomId, $period)")
        // The period is mapped one-to-one onto the request enum. Adding a PeriodLength value makes
        // this when non-exhaustive and stops compilation until it is mapped.
        val req = ShopMessage.ShopRankReq.newBuilder().setCategory(category.toRankReqCategory()).let {
            val period = when (period) {
                PeriodLength.DAY -> ShopMessage.ShopRankReq.Period.DAY
                PeriodLength.WEEK -> ShopMessage.ShopRankReq.Period.WEEK
                PeriodLength.MONTH -> ShopMessage.ShopRankReq.Period.MONTH
            }
            it.setPeriod(period)
        }.let {
            // For Room scope with an empty roomId, and for every other scope, the room id is never
            // set and the request is sent without it.
            if (scope == RankingScope.Room && roomId.isNotEmpty()) {
                it.setRoomId(roomId)
            } else it
        }.build()

        val call: Call<ShopMessage.ShopRankResp> = apiService.getShopRanks(req)
        val either: Either<Failure, ShopMessage.ShopRankResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                // Same request pipeline as getMusicPlayUrl. Here the whole response body is kept
                // on success so it can be converted below.
                val response: Response<ShopMessage.ShopRankResp>? = call.execute()
                if (response == null) {
                    val callName = ShopMessage.ShopRankResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to ShopMessage.ShopRankResp::class.java.simpleName)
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
                                val map = mutableMapOf<String, String?>("call" to ShopMessage.ShopRankResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val map = mutableMapOf<String, String?>("call" to ShopMessage.ShopRankResp::class.java.simpleName)
                            map["errorCode"] = response.code().toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode " + response.code()))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf<String, String?>("call" to ShopMessage.ShopRankResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        val timeoutInfo = e.parseTimeout()
                        if (timeoutInfo != null) {
                            map["to"] = "SocketTimeOut connect to " + timeoutInfo.address
                            map["time"] = "SocketTimeOut connect time " + timeoutInfo.time
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                if (e is IOException || e is ConnectException || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        // The ranking list is built from the same category, scope, roomId and period that were
        // sent, not from values read back from the response.
        return either.resultTransform {
            it.toRankingList(category, scope, roomId, period)
        }
    }

    /**
     * The account token is sent with the complaint. The violation's remark is used as the target
     * id.
     */
    fun report(account: Account, violation: Violation, des: String, pics: List<String>): Either<Failure, Unit> {
        val req = SysMessage.ComplainReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .setCtype(violation.violationType.toComplainType())
                .setTargetId(violation.remark)
                .setViolationId(violation.violationId)
                .setComment(des)
                .addAllUrls(pics)
                .build()
        // the session token is left out of the log
        AppLog.logInfo("Log.TAG_PROFILE", "report req = " + req.toBuilder().clearToken().build())
        val call: Call<SysMessage.ComplainResp> = apiService.complain(req)
        val either: Either<Failure, SysMessage.ComplainResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                // Same request pipeline as getMusicPlayUrl. On success the body is kept here and
                // then reduced to Unit.
                val response: Response<SysMessage.ComplainResp>? = call.execute()
                if (response == null) {
                    val callName = SysMessage.ComplainResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to SysMessage.ComplainResp::class.java.simpleName)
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
                                val map = mutableMapOf<String, String?>("call" to SysMessage.ComplainResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val map = mutableMapOf<String, String?>("call" to SysMessage.ComplainResp::class.java.simpleName)
                            map["errorCode"] = response.code().toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode " + response.code()))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf<String, String?>("call" to SysMessage.ComplainResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        val timeoutInfo = e.parseTimeout()
                        if (timeoutInfo != null) {
                            map["to"] = "SocketTimeOut connect to " + timeoutInfo.address
                            map["time"] = "SocketTimeOut connect time " + timeoutInfo.time
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                if (e is IOException || e is ConnectException || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        // On success the complaint response body is discarded, so callers only learn whether the
        // call succeeded.
        return either.resultTransform {
            Unit
        }
    }
}
