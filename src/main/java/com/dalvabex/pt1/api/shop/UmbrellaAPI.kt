/*
 * Wraps the Retrofit ShopApi in blocking calls that each return Either<Failure, T>. Each method
 * builds a protobuf request, checks the network handler, runs the call on the calling thread, and
 * turns a null response, an empty body, a non-2xx code or a thrown exception into a Left. Each
 * such failure is also reported as an API异常 event through TalkingDataHelper. A successful body is
 * either returned as is or passed to a mapper through map or flatMap to produce domain objects.
 * Most endpoints go through the private inline request helper, while getServerAddr,
 * getBoxTopReward, getMusicPlayUrl, getRankingList, report, checkToken and sendGift write the same
 * steps out inline and differ in the Failure types they produce.
 */
package com.dalvabex.pt1.api.shop

import android.content.Context
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.extension.versionName
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.functional.map
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.BoxTopReward
import com.dalvabex.pt1.domain.Career
import com.dalvabex.pt1.domain.Country
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.Location
import com.dalvabex.pt1.domain.Music
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.Policy
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.OpenBoxResult
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.domain.ServerType
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.Violation
import com.dalvabex.pt1.domain.toProto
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
import peldalin.ShopMessage.BoxTopRewardReq
import peldalin.ShopMessage.BoxTopRewardResp
import peldalin.ShopMessage.SendGiftReq
import peldalin.ShopMessage.SendGiftResp
import peldalin.SysMessage
import peldalin.SysMessage.ServerAddrReq
import peldalin.SysMessage.ServerAddrResp
import retrofit2.Call
import retrofit2.Response

/**
 * Keeps no mutable state of its own: context supplies the version name, platform supplies the
 * connectivity check and the log tag, and apiService creates a fresh Retrofit Call for each
 * request.
 */
class UmbrellaAPI(private val context: Context, private val platform: ApiHandler, private val resourceHandler: ResourceHandler,
                  private val apiService: ShopApi) {
    /**
     * Sends the app version, a fixed platform string, the build channel and the account uid, then
     * hands the raw ServerAddrResp to ServerAddrTransform to get an address per ServerType. Unlike
     * the request-based methods, being offline or an IOException yields NetworkUnavailable, and
     * any other throwable yields BaseMessage.
     */
    fun getServerAddr(account: Account): Either<Failure, Map<ServerType, String>> {
        val version = versionName(context)
        // The channel comes from the build info singleton and is used twice: in the request and
        // again in the transform at the end.
        val channel = Constants.BuildInfo.instance.channel
        val uid = account.uid

        // The "Android" platform string set here must stay equal to the one passed to
        // ServerAddrTransform in the return statement.
        val req = ServerAddrReq.newBuilder()
                .setVersion(version)
                .setPlatform("Android")
                .setChannel(channel)
                .setUid(uid)
                .build()
        // Creating the Call does no I/O; when the device is offline it is simply never executed.
        val call = apiService.getServerAddr(req)
        // isConnected is read once, before the request; a connection lost after this point shows
        // up as an exception in the catch block instead.
        val result =  when (platform.networkHandler.isConnected) {
            true -> try {
                // execute runs the request synchronously and blocks the caller until a response or
                // an exception arrives; a Retrofit Call can be executed only once, which is why
                // every invocation builds a new one.
                val response = call.execute()
                when (response) {
                    // A null Response is reported twice: once as an issue with a fixed message,
                    // and once as an API异常 event carrying the failure's string form and message.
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
                        // isSuccessful is Retrofit's test for an HTTP code in 200..299; any other
                        // code takes the false branch.
                        when (response.isSuccessful) {
                            true -> {
                                val resp = response.body()
                                when(resp) {
                                    // A 2xx status without a decoded body, such as an empty 204
                                    // reply, is treated like a missing response and reported with
                                    // EmptyData.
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
                                // Only the status code goes into the event, and the error body is
                                // never read. For a 503 the event holds errorCode "503" and the
                                // Left is ServerError(503) with a message ending in "code 503".
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to ServerAddrResp::class.java.simpleName)
                                        .also {it["errorCode"] = response.code().toString()})
                                Either.Left(Failure.ServerError(response.code(), "服务器异常：code "+ response.code()))
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                // Throwable is caught, not just Exception, so errors and runtime exceptions from
                // execute also become a Left instead of propagating to the caller.
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to ServerAddrResp::class.java.simpleName)
                        .also {
                            // The exception class name is always recorded. The message is added
                            // only when it is non-null and the exception is not an SSL one. For
                            // socket timeouts, the parsed target and duration are recorded instead
                            // of the raw message.
                            it["exception"] = t.javaClass.name

                            val m = t.message
                            when {
                                m != null -> {
                                    if (t is SocketTimeoutException) {
                                        // parseTimeout can return null; the timeout event then
                                        // carries only the call name and the exception name.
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
                // toString is the fallback so that both the debug log and BaseMessage still have
                // text when the exception has no message.
                val message = (t.message ?: t.toString())
                AppLog.logDebug(platform.tag, "request remote data error: $message")
                t.printStackTrace()
                // ConnectException, SocketTimeoutException, SSLException, SSLHandshakeException
                // and UnknownHostException all extend IOException. In effect, any IOException maps
                // to NetworkUnavailable, and everything else, for example an
                // IllegalStateException, maps to BaseMessage with its text.
                Either.Left(if (t is IOException || t is ConnectException ||
                        t is SocketTimeoutException || t is SSLException ||
                        t is SSLHandshakeException || t is UnknownHostException) Failure.NetworkUnavailable() else Failure.BaseMessage(message))

            }
            else -> Either.Left(Failure.NetworkUnavailable())
        }

        // ServerAddrTransform runs only on Right, with the same version, channel, platform string and
        // uid that went into the request. A Left passes through unchanged. The mapper sits outside
        // the try, so anything it throws is not turned into a Failure.
        return result.flatMap(ServerAddrTransform(version, channel, "Android", uid))
    }

    fun getBoxTopReward(grade: ProductGrade): Either<Failure, BoxTopReward> {
        // The domain grade goes out in its protobuf form; the response grade is converted back
        // with buildGrade when the result is built.
        val req = BoxTopRewardReq.newBuilder()
                .setGrade(grade.buildProtoGrade())
                .build()
        val call = apiService.getBoxTopReward(req)
        // The value of this when is the method's result; no flatMap follows, because the
        // conversion happens inside the success branch.
        return when (platform.networkHandler.isConnected) {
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
                                        // The whole raw response is logged at info level before
                                        // conversion.
                                        AppLog.logInfo("Log.TAG_", "UmbrellaAPI.getBoxTopReward"+ "${r}")
                                        Either.Right(BoxTopReward(r.grade.buildGrade(), r.roundsList.map { it.toDomain() }))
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
                // Reports the exception exactly as getServerAddr does, but under the
                // BoxTopRewardResp name, so the two calls stay distinguishable in analytics.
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
                // As above, every listed type is an IOException, so the test effectively splits
                // IOException from everything else.
                Either.Left(if (t is IOException || t is ConnectException ||
                        t is SocketTimeoutException || t is SSLException ||
                        t is SSLHandshakeException || t is UnknownHostException) Failure.NetworkUnavailable() else Failure.BaseMessage(message))
            }
            else -> Either.Left(Failure.NetworkUnavailable())
        }
    }


    /**
     * Looks up the play URL for one song of an album. From here on, the inline methods use
     * NetworkConnection for offline or IO failures and RequestError for other exceptions, as the
     * request helper does, and log at error level instead of debug.
     */
    fun getMusicPlayUrl(songId: String, albumId: String): Either<Failure, String> {
        val req = SysMessage.MusicPlayUrlReq.newBuilder().setSongId(songId).setAlbumId(albumId).build()
        val call: Call<SysMessage.MusicPlayUrlResp> = apiService.getMusicPlayUrl(req)
        val either: Either<Failure, String> = when (platform.networkHandler.isConnected) {
            // No request is made while offline; the Call built above is dropped without being
            // executed.
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response: Response<SysMessage.MusicPlayUrlResp>? = call.execute()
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
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                // Only playUrl is taken from the body, and it is returned without
                                // checking its content.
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
                            // A non-2xx reply reports only its code; for a 500 the event holds
                            // errorCode "500" and the Left is ServerError(500, ...).
                            val map = mutableMapOf<String, String?>("call" to SysMessage.MusicPlayUrlResp::class.java.simpleName)
                            map["errorCode"] = response.code().toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode " + response.code()))
                        }
                    }
                }
            } catch (e: Throwable) {
                val map = mutableMapOf<String, String?>("call" to SysMessage.MusicPlayUrlResp::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    // Socket timeouts record the parsed target and duration; SSL failures record
                    // only their class name, and other exceptions add their message.
                    if (e is SocketTimeoutException) {
                        val timeoutInfo = e.parseTimeout()
                        if (timeoutInfo != null) {
                            map["to"] = "SocketTimeOut connect to " + timeoutInfo.to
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
                // Again, all listed types are IOException subclasses, so any IOException becomes
                // NetworkConnection.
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
     * Songs whose title or author matches the keyword.
     */
    fun searchMusic(keyword: String): Either<Failure, List<Music>> =
            request(apiService.searchMusic(SysMessage.MusicSearchReq.newBuilder().setKeyword(keyword).build()))
                    .flatMap(MusicSearchResultMapper)

    /**
     * On failure the result is dropped and playUrl keeps its previous value.
     */
    fun renewResource(music: Music) {
        // Blocks on the URL lookup. RenewResourceHandler receives the new URL only on Right, and
        // the method returns nothing either way, so callers cannot tell whether the renewal
        // happened.
        getMusicPlayUrl(music.soneId, music.albumId).ifRight(RenewResourceHandler(music))
    }

    /**
     * Fetches a ranking for a category and period, scoped to a room only when asked for and a room
     * id is given. The raw ShopRankResp is then converted by RankingListTransform, which receives
     * the same four arguments.
     */
    fun getRankingList(category: RankingListCategory, scope: RankingScope, roomId: String, period: PeriodLength): Either<Failure, RankingList<RankingItem>> {
        AppLog.logInfo("RankingList", "calling umbrellaAPI.getRankingList($category, $scope, $roomId, $period)")
        // The request is assembled in a chain of let blocks, so the period and the optional room
        // id can be applied without a mutable builder variable.
        val req = ShopMessage.ShopRankReq.newBuilder().setCategory(category.buildRankReqCategory()).let {
            // This val shadows the period parameter only inside the lambda; outside it, period is
            // still the PeriodLength passed in, and that is what RankingListTransform receives.
            val period = when (period) {
                // The when is exhaustive over PeriodLength, so a new period value fails
                // compilation here until it is mapped.
                PeriodLength.DAY -> ShopMessage.ShopRankReq.Period.DAY
                PeriodLength.WEEK -> ShopMessage.ShopRankReq.Period.WEEK
                PeriodLength.MONTH -> ShopMessage.ShopRankReq.Period.MONTH
            }
            it.setPeriod(period)
        }.let {
            // Any scope other than Room, or Room with an empty roomId, leaves the room field
            // unset. For example, scope Room with roomId "" sends no room id at all.
            if (scope == RankingScope.Room && roomId.isNotEmpty()) {
                it.setRoomId(roomId)
            } else it
        }.build()

        val call: Call<ShopMessage.ShopRankResp> = apiService.getShopRanks(req)
        val either: Either<Failure, ShopMessage.ShopRankResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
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
                            map["to"] = "SocketTimeOut connect to " + timeoutInfo.to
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
        // flatMap runs the transform only on Right and outside the try, so an exception thrown by
        // the transform reaches the caller.
        return either.flatMap(RankingListTransform(category, scope, roomId, period))
    }

    /**
     * Files a complaint with the reporter's uid and token, the violation's type, id and remark,
     * the description and the picture urls. A successful ComplainResp is reduced to Unit.
     */
    fun report(account: Account, violation: Violation, des: String, pics: List<String>): Either<Failure, Unit> {
        // The violation type is converted with toCType, and the violation's remark is sent as the
        // target id.
        val req = SysMessage.ComplainReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .setCtype(violation.violationType.toCType())
                .setTargetId(violation.remark)
                .setViolationId(violation.violationId)
                .setComment(des)
                .addAllUrls(pics)
                .build()
        // the session token is left out of the log
        AppLog.logInfo("Log.TAG_PROFILE", "report req = " + req.toBuilder().clearToken().build())
        // Protobuf messages are immutable, so clearing the token on the copy used for logging
        // leaves req, which is sent here, unchanged.
        val call: Call<SysMessage.ComplainResp> = apiService.complain(req)
        val either: Either<Failure, SysMessage.ComplainResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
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
                            map["to"] = "SocketTimeOut connect to " + timeoutInfo.to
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
        // The response body is not inspected: any successful HTTP reply with a body counts as a
        // successful report.
        return either.map {
            Unit
        }
    }

    /**
     * Asks the server whether the account's token is still valid. Right(false) means the server
     * answered and rejected the token, which differs from a Left, where no usable answer was
     * obtained.
     */
    fun checkToken(account: Account): Either<Failure, Boolean> {
        val req = SysMessage.CheckTokenReq.newBuilder()
                .setUid(account.uid).setToken(account.token).build()
        val call = apiService.checkToken(req)
        val result: Either<Failure, Boolean> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = SysMessage.CheckTokenResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(
                            call = callName,
                            message = "response of $callName is null")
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
                                // Only the valid flag is read from the body.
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
                    if (e is SocketTimeoutException) {
                        e.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.to}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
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
                    // Non-network exceptions become UnexpectedError here, where the request helper
                    // would produce RequestError.
                    Either.Left(Failure.UnexpectedError(errorMessage))
                }
            }
        }
        return result
    }

    /**
     * Checks the donations locally, then sends all of them in a single request for the room and
     * context. A successful SendGiftResp is reduced to Unit.
     */
    fun sendGift(roomId: String, account: Account, donates: List<Donate>, from: Donate.From): Either<Failure, Unit> {
        // A donation counts as sent to oneself if its sender and receiver ids match, or if its
        // receiver is the current account. For example, with account uid 7 and donations to 3 and
        // to 7, one entry matches and the whole batch is refused.
        val triedToSendToOwner = donates.filter { it.getFromUserId() == it.getToUserId() || account.uid == it.getToUserId() }
        // The refusal comes before any network check, so it is returned even offline; it is
        // reported as an issue listing the room, the account uid, the full donation list and the
        // source.
        if (triedToSendToOwner.isNotEmpty()) {
            TalkingDataHelper.reportIssue(
                    call = UmbrellaAPI::class.java.simpleName + ".sendGift",
                    message = "${Time.currentTime()}: 出现试图给自己送礼物的情况：roomId=$roomId, accountUid=${account.uid}, donates=$donates, from=$from")
            return Either.Left(Failure.CustomFailure("不能给自己送礼物"))
        }
        // The context comes from an exhaustive when over Donate.From, so a new From value fails
        // compilation here until it is mapped.
        val giftList = SendGiftReq.newBuilder().setUid(account.uid).setToken(account.token).setRoomId(roomId).setContext(
                when (from) {
                    Donate.From.ChatRoom -> SendGiftReq.Context.CHATROOM
                    Donate.From.IM -> SendGiftReq.Context.IM
                }
        )

        // Each Donate becomes one Gift entry, in list order; an empty donates list passes the
        // check and sends a request with no gifts.
        donates.forEach { donate ->
            giftList.addGifts(SendGiftReq.Gift.newBuilder().apply {
                giftId = donate.getProductId()
                count = donate.getCount()
                toUid = donate.getToUserId()
                toName = donate.getToUserName()
                seatIdx = donate.getSeatIdx().idx
            })
        }

        // The request is built once, after every gift has been added.
        val call = apiService.sendGift(giftList.build())
        val result: Either<Failure, SendGiftResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = SendGiftResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(
                            call = callName,
                            message = "response of $callName is null")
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
                            map["to"] = "SocketTimeOut connect to ${timeout.to}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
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
                    // As in checkToken, other exceptions become UnexpectedError rather than
                    // RequestError.
                    Either.Left(Failure.UnexpectedError(errorMessage))
                }
            }
        }
        // map with an empty lambda turns the SendGiftResp into Unit; none of its fields are read.
        return result.map { }
    }

    /**
     * Sends one donation with an empty room id and the IM context, so the same self-gift check
     * applies.
     */
    fun sendDonate(account: Account, donate: Donate) = sendGift("", account, listOf(donate), Donate.From.IM)

    /**
     * Delegates unchanged to report.
     */
    fun sendReport(account: Account, violation: Violation, des: String, pics: List<String>) = report(account, violation, des, pics)

    /**
     * Each one-line getter below runs request and then a mapper through flatMap; the mapper runs
     * outside the helper's try, so its exceptions reach the caller.
     */
    fun getViolations() = request(apiService.getViolations()).flatMap(ViolationsTransform())

    fun getBannerList() = request(apiService.getBannerList()).flatMap(BannerListMapper)

    fun getStickers() = request(apiService.getStickers()).flatMap(StickerListTransform())

    fun getCharmToDiamondRate() = request(apiService.getExchangeRate()).flatMap(CharmExRateMapper)

    fun getDrawRate() = request(apiService.getWithdrawFeeRate()).flatMap(DrawRateMapper)

    fun getRechargeAmountCandidates() = request(apiService.getDiamondNums()).flatMap(RechargeAmountTransform())

    fun getDonateCountCandidates() = request(apiService.getGiftNums()).flatMap(DonateCountCandidatesMapper())

    fun getPreventLootPolicy() = request(apiService.getBanRuleConfig()).flatMap(PreventLootConfigMapper())

    fun getLevelRoad() = request(apiService.getVipList()).flatMap(LVRoadMapper())

    /**
     * The cast only fixes the declared type. Because generics are erased, only the Either class is
     * checked at runtime, not the list's element type.
     */
    fun getCareers() = request(apiService.getCareerList()).flatMap(CareerListMapper()) as Either<Failure, List<Career>>

    fun getCountries() = request(apiService.getSupportCountries()).flatMap(CountryListMapper()) as Either<Failure, List<Country>>

    fun getHobbies() = request(apiService.getHobbyList()).flatMap(HobbyListMapper()) as Either<Failure, List<Hobby>>

    fun getNobleLevels() = request(apiService.getNobleList()).flatMap(NobleListMapper()) as Either<Failure, List<NobleLevel>>

    /**
     * Users without a location query the policy without one.
     */
    fun getApiPolicy(uid: String, location: Location?): Either<Failure, Policy> {
        // A null location leaves the location field unset; otherwise the location is sent as its
        // province and city string.
        val req = SysMessage.PolicyReq.newBuilder().setUid(uid).let {
            if (location != null) it.setLocation(location.toProvinceAndCityString()) else it
        }.build()
        return request(apiService.getApiPolicy(req)).flatMap(PolicyMapper)
    }

    /**
     * Lists products of every category, filtered by the shelf flag, with the same mapper as
     * getProductsByCategory.
     */
    fun getProducts(onShelf: Boolean) = request(apiService.listShopProducts(ShopMessage.ShopProductsReq.newBuilder()
            .setCategory(ShopMessage.CATEGORY.ALL)
            .setOnShelf(onShelf)
            .build())).flatMap(ProductListTransform())

    fun getProductsByCategory(category: Product.Category, onShelf: Boolean) = request(apiService.listShopProducts(ShopMessage.ShopProductsReq.newBuilder()
            .setCategory(category.toProto())
            .setOnShelf(onShelf)
            .build())).flatMap(ProductListTransform())

    /**
     * Shortcut that lists only on-shelf products of one category.
     */
    fun getProductList(category: Product.Category) = getProductsByCategory(category, true)

    /**
     * Blind boxes are always requested on shelf and converted with their own mapper; the cast
     * checks only the Either class at runtime, as in the casts above.
     */
    fun getBlindBoxProducts() = request(apiService.listShopProducts(ShopMessage.ShopProductsReq.newBuilder()
            .setCategory(ShopMessage.CATEGORY.BLIND_BOX)
            .setOnShelf(true)
            .build())).flatMap(BlindBoxProductListMapper()) as Either<Failure, List<Product.BlindBoxProduct>>

    /**
     * This overload takes a Decorator category and queries listShows instead of listShopProducts;
     * the category also goes to the mapper.
     */
    fun getProductList(category: Decorator.Category, onShelf: Boolean) = request(apiService.listShows(ShopMessage.ShowListReq.newBuilder()
            .setCategory(category.toProto())
            .setOnShelf(onShelf)
            .build())).flatMap(ShowProductListTransform(category))

    /**
     * Lists shows of all decorator categories, filtered by the shelf flag.
     */
    fun getShowProducts(onShelf: Boolean) = getProductList(Decorator.Category.ALL, onShelf)

    /**
     * Opens count boxes of a grade in a room. apply calls fold only for its side effect:
     * OpenBoxFailureHandler gets a Left, OpenBoxSuccessHandler gets a Right, both built with the
     * grade. The unchanged Either is then returned, and a handler's exception reaches the caller.
     */
    fun openBox(roomId: String, account: Account, grade: ProductGrade, count: Int): Either<Failure, OpenBoxResult> =
            request(apiService.openNobleBox(ShopMessage.OpenBoxReq.newBuilder()
                    .setUid(account.uid).setToken(account.token).setRoomId(roomId)
                    .setGrade(grade.buildProtoGrade()).setCount(count)
                    .build())).flatMap(OpenBoxResultTransform)
                    .apply { fold(OpenBoxFailureHandler(grade), OpenBoxSuccessHandler(grade)) }

    /**
     * Executes the call when the network is available, reports empty responses, HTTP errors and
     * exceptions, and wraps the outcome in an [Either], as the requests above do.
     */
    private inline fun <reified T : Any> request(call: Call<T>): Either<Failure, T> {
        // Because the helper is inline with a reified T, T::class.java.simpleName names the
        // concrete response class at each call site, which keeps the reported call names of
        // different endpoints apart.
        return when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response: Response<T>? = call.execute()
                // A null Response is reported both as an issue and as an event, and becomes
                // ServerError with EmptyData.
                if (response == null) {
                    val callName = T::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to T::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                // The body is returned untouched; each caller turns it into domain
                                // data afterwards.
                                Either.Right(body)
                            } else {
                                val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf<String, String?>("call" to T::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        // For a 404 this yields an event with errorCode "404" and ServerError(404,
                        // ...); the error body is not read.
                        false -> {
                            val map = mutableMapOf<String, String?>("call" to T::class.java.simpleName)
                            map["errorCode"] = response.code().toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode " + response.code()))
                        }
                    }
                }
            } catch (e: Throwable) {
                // Only exceptions thrown by execute land here; the callers' later flatMap steps
                // run after this function has returned.
                val map = mutableMapOf<String, String?>("call" to T::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    if (e is SocketTimeoutException) {
                        val timeoutInfo = e.parseTimeout()
                        if (timeoutInfo != null) {
                            map["to"] = "SocketTimeOut connect to " + timeoutInfo.to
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
                // Since every listed type extends IOException, any IOException becomes
                // NetworkConnection. Anything else becomes RequestError carrying the exception's
                // message, or its toString when the message is null.
                if (e is IOException || e is ConnectException || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
    }
}
