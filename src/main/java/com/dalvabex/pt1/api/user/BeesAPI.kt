package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.Failure.BaseMessage
import com.dalvabex.pt1.base.exception.Failure.NetworkUnavailable
import com.dalvabex.pt1.base.exception.Failure.ServerError
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.functional.map
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.AudioResource
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.BackpackContent
import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.Career
import com.dalvabex.pt1.domain.Country
import com.dalvabex.pt1.domain.CountryCode
import com.dalvabex.pt1.domain.Coupon
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.HobbyMethod
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.LVState
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.Location
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.OpenBoxReward
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.Price
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.Reward
import com.dalvabex.pt1.domain.RouletteReward
import com.dalvabex.pt1.domain.Skill
import com.dalvabex.pt1.domain.SkillCareer
import com.dalvabex.pt1.domain.SkillCategory
import com.dalvabex.pt1.domain.SkillGrade
import com.dalvabex.pt1.domain.SkillInfo
import com.dalvabex.pt1.domain.SkillRoad
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.domain.toProto
import com.dalvabex.pt1.domain.UserNoble
import com.dalvabex.pt1.domain.UserStatus
import com.dalvabex.pt1.features.chatroom.RadioGuardian
import com.dalvabex.pt1.features.guard.UserGuard
import com.dalvabex.pt1.features.guard.toUserGuard
import com.dalvabex.pt1.features.login.AuthResponse
import com.dalvabex.pt1.features.login.NameCheckResponse
import com.dalvabex.pt1.features.login.SmsCodeResponse
import com.dalvabex.pt1.features.rebate.InviteIncomeRecord
import com.dalvabex.pt1.features.rebate.InviteRecord
import com.dalvabex.pt1.features.rebate.UserInviter
import com.dalvabex.pt1.features.setting.celebrity.CelebrityInfo
import com.dalvabex.pt1.features.setting.celebrity.toCelebrityInfo
import com.dalvabex.pt1.features.setting.verify.NameVerify
import com.dalvabex.pt1.features.setting.verify.NameVerifyException
import com.dalvabex.pt1.features.setting.verify.toNameVerify
import com.dalvabex.pt1.network.CommonParamsInterceptor
import com.dalvabex.pt1.support.aliyun.OSSToken
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.ValidatorUtil
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlin.reflect.KClass
import peldalin.ShopMessage
import peldalin.SysMessage
import peldalin.UserMessage
import peldalin.UserMessage.DailyCheckInReq
import peldalin.UserMessage.DailyCheckInResp
import peldalin.UserMessage.IdentityInfo
import peldalin.UserMessage.RealNameVerifyReq
import peldalin.UserMessage.UserGuardiansReq
import peldalin.UserMessage.UserGuardiansResp
import peldalin.UserMessage.UserRegisterReq
import peldalin.UserMessage.UserSkillsReq
import retrofit2.Call
import retrofit2.Response

/**
 * Every request sends the account's uid and token and returns Either a Failure or the mapped
 * domain value.
 */
class BeesAPI @Inject constructor(
        private val platform: ApiHandler,
        private val cachedPlatform: ResourceHandler,
        private val userService: UserApi
) {
    fun getUserBackpack(account: Account) = handle(
            userService.userBag(UserMessage.BagReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .build()),
            BackpackResponseMapper,
            UserMessage.BagResp::class
    )

    /**
     * Each noble state becomes a UserNoble whose level is looked up by id and whose expiry is
     * parsed from a date-time string.
     */
    fun getUserNobles(account: Account) = handle(
            userService.userNoble(UserMessage.UserNobleStateReq.newBuilder()
                    .setToken(account.token)
                    .setUid(account.uid)
                    .build()),
            UserMessage.UserNoblesStateResp::class
    ) { resp ->
        resp.usernobleList.map { UserNoble(MetaData.apiPolicy.getNobleLevelById(it.noble), it.nobleName,
                Time.Companion.fromDateTimeString(it.expires)) }
    }

    fun getBalance(account: Account) = handle(
            userService.getBalance(UserMessage.AccountBalanceReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .build()),
            BalanceMapper,
            UserMessage.AccountBalanceResp::class
    )

    fun getMyShows(account: Account, category: Decorator.Category) = handle(
            userService.myShows(ShopMessage.MyShowReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setCategory(category.toProto())
                    .build()),
            GetMyShowsMapper,
            ShopMessage.MyShowResp::class
    )

    fun acNoble(account: Account, nobleLevel: NobleLevel) = handle(
            userService.acNoble(ShopMessage.AcNobleReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setNoble(nobleLevel.id)
                    .build()),
            AcNobleMapper,
            ShopMessage.AcNobleResp::class
    )

    fun inviteIncome(account: Account) = handle(
            userService.inviteIncome(UserMessage.InviteIncomeReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .build()),
            InviteIncomeResponseMapper,
            UserMessage.InviteIncomeResp::class
    )

    fun myInviter(account: Account) = handle(
            userService.myInviter(UserMessage.MyInviterReq.newBuilder()
                    .setToken(account.token)
                    .setUid(account.uid)
                    .build()),
            MyInviterResponseMapper,
            UserMessage.MyInviterResp::class
    )

    fun updateMyInviter(account: Account, inviteCode: String) = handle(
            userService.updateInviter(UserMessage.UpdateMyInviterReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setInviteCode(inviteCode)
                    .build()),
            UpdateMyInviterMapper,
            UserMessage.UpdateMyInviterResp::class
    )

    fun queryInvitees(account: Account, pageNum: Int) = inviteDaily(account, pageNum)

    fun settlementDaily(account: Account, pageNum: Int) = handle(
            userService.settlementDaily(UserMessage.SettlementDailyReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setPageNum(pageNum)
                    .build()),
            SettlementDailyResponseMapper,
            UserMessage.SettlementDailyResp::class
    )

    // Country.DEFAULT is sent as 0, as in smsCodeVerify.
    fun smsCode(phone: String, region: CountryCode) = handle(
            userService.smsCode(UserMessage.SmsCodeReq.newBuilder()
                    .setPhone(phone)
                    .setCountry(if (region == CountryCode.getDefault()) 0 else region.callingCode)
                    .build()),
            SmsCodeMapper,
            UserMessage.SmsCodeResp::class
    )

    fun authWX(openId: String, accessToken: String) = handle(
            userService.wxAuth(UserMessage.WxUserAuthReq.newBuilder()
                    .setOpenId(openId)
                    .setAccessToken(accessToken)
                    .build()),
            AuthWxMapper,
            UserMessage.WxUserAuthResp::class
    )

    fun deleteAccount(account: Account) = handle(
            userService.unregister(UserMessage.UserUnRegisterReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .build()),
            DeleteAccountMapper,
            UserMessage.UserUnRegisterResp::class
    )

    fun getMyFans(account: Account, numPerPage: Int) = handle(
            userService.userFriends(UserMessage.UserFriendsReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setCategory(UserMessage.UserFriendsReq.Category.FANS)
                    .setNumPerPage(numPerPage)
                    .build()),
            GetMyFansMapper,
            UserMessage.UserFriendsResp::class
    )

    fun getMyLikes(account: Account, numPerPage: Int) = handle(
            userService.userFriends(UserMessage.UserFriendsReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setCategory(UserMessage.UserFriendsReq.Category.LIKES)
                    .setNumPerPage(numPerPage)
                    .build()),
            GetMyLikesMapper,
            UserMessage.UserFriendsResp::class
    )

    /**
     * With [reverse] the server answers whether [targetId] follows the account instead.
     */
    fun isFollowed(account: Account, targetId: String, reverse: Boolean = false) = handle(
            userService.isFollowed(UserMessage.IsFollowedReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setDstUid(targetId)
                    .setReverse(reverse)
                    .build()),
            IsFollowedResponseMapper,
            UserMessage.IsFollowedResp::class
    )

    fun getProfile(targetId: String, token: String) = handle(
            userService.homePage(UserMessage.HomePageReq.newBuilder()
                    .setDstUid(targetId)
                    .setToken(token)
                    .build()),
            UserMessage.HomePageResp::class
    ) { toUserFromHomePage(it) }

    fun getUser(userId: String, token: String) = getProfile(userId, token)

    fun getPopularUsers(pageNumber: Int, numPerPage: Int) = getBanbanList(pageNumber, numPerPage)

    fun searchUsers(keyword: String, pageNumber: Int, numPerPage: Int) = search(keyword, pageNumber, numPerPage)

    fun getSkillRoads() = handle(
            userService.skillList(SysMessage.SkillListReq.newBuilder().build()),
            SysMessage.SkillListResp::class
    ) { resp -> resp.skillsList.map { toSkillRoad(it) } }

    fun showControl2(account: Account, show: Boolean, productId: Int) = handle(
            userService.showCtrl(ShopMessage.ShowCtrlReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setShow(show)
                    .setProductId(productId)
                    .build()),
            ShowControlResponseMapper,
            ShopMessage.ShowCtrlResp::class
    )

    private fun <T : Any, R : Any> handle(call: Call<T>, mapper: (T) -> Either<Failure, R>, type: KClass<T>): Either<Failure, R> {
        return handle(call, type) { it }.flatMap(mapper)
    }

    // Executes the call, reports every failure to TalkingData and converts a non-empty body with [transform].
    private fun <T : Any, R : Any> handle(call: Call<T>, type: KClass<T>, transform: (T) -> R): Either<Failure, R> {
        return when (platform.networkHandler.isConnected) {
            true -> try {
                // Retrofit's execute() is synchronous and blocks the calling thread until the
                // server answers or the call fails.
                val response = call.execute()
                when {
                    // A null response is reported twice, once as an issue and once as an API
                    // event.
                    response == null -> {
                        val callName = type.java.simpleName
                        TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to type.java.simpleName, "failure" to failure.toString(), "message" to failure.message))
                        Either.Left(failure)
                    }
                    response.isSuccessful -> {
                        val body = response.body()
                        if (body != null) {
                            Either.Right(transform(body))
                        } else {
                            val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to type.java.simpleName, "failure" to failure.toString(), "message" to failure.message))
                            Either.Left(failure)
                        }
                    }
                    else -> {
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to type.java.simpleName, "errorCode" to response.code().toString()))
                        // The HTTP status code becomes the failure code, for example 503 gives
                        // "服务器异常：code 503".
                        Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                    }
                }
            } catch (t: Throwable) {
                // This also catches exceptions thrown by transform, which then surface as
                // BaseMessage rather than propagating.
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                        mutableMapOf<String, String>().apply {
                            put("call", type.java.simpleName)
                            put("exception", t.javaClass.name)
                            t.message?.let {
                                when {
                                    t is SocketTimeoutException -> {
                                        // If the timeout text cannot be parsed, the event carries
                                        // no "to" or "time" entries.
                                        t.parseTimeout()?.let {
                                            put("to", "SocketTimeOut connect to ${it.to}")
                                            put("time", "SocketTimeOut connect time ${it.time}")
                                        }
                                    }
                                    // SSL failures add no "message" entry; other exceptions add it
                                    // only when their message is non-null.
                                    t is SSLException || t is SSLHandshakeException -> Unit
                                    else -> put("message", it)
                                }
                            }
                        })

                AppLog.logDebug(platform.tag, "request remote data error: ${t.message
                        ?: t.toString()}")
                t.printStackTrace()
                // IOException comes first and the other network types listed here extend it, so
                // any IOException, including every SSL, timeout and unknown-host error, becomes
                // NetworkUnavailable.
                when (t) {
                    is IOException,
                    is ConnectException,
                    is SocketTimeoutException,
                    is SSLException,
                    is SSLHandshakeException,
                    is UnknownHostException -> Either.Left(Failure.NetworkUnavailable())
                    else -> Either.Left(Failure.BaseMessage(t.message ?: t.toString()))
                }
            }
            // With no connection the call is never executed and nothing is reported.
            false -> Either.Left(Failure.NetworkUnavailable())
        }
    }

    // Remote user API. Each call runs a remote request and folds the outcome into an Either,
    // reporting failures to TalkingData.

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
        val call = userService.celebrityVerify(req)
        // When offline, the call is built but never executed and no event is reported. The caller
        // just gets NetworkConnection.
        val either: Either<Failure, UserMessage.CelebrityVerifyResp> = when (platform.networkHandler.isConnected) {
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
                            map["to"] = "SocketTimeOut connect to ${timeout.to}"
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
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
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
        val call = userService.realNameVerify(req)
        val either: Either<Failure, UserMessage.RealNameVerifyResp> = when (platform.networkHandler.isConnected) {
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
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        return either.map { it.toNameVerify(account.uid) }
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
        val call = userService.myInvitee(req)
        val either: Either<Failure, UserMessage.MyInviteeResp> = when (platform.networkHandler.isConnected) {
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
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
        return either.flatMap(InviteDailyResponseMapper)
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
        val call = userService.myVip(req)
        // The Left cases here are the same as in the other methods; only the Right type is already
        // the domain value.
        val either: Either<Failure, LVState> = when (platform.networkHandler.isConnected) {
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

    // Login-related calls to the user service: each sends a request, reports failures
    // to TalkingData and turns the response or the failure into an Either.

    /**
     * Checks an SMS code for a phone number. Right(Unit) means the server accepted the request
     * with a body. Returns Left for offline, null or empty responses, non-2xx status and thrown
     * exceptions.
     */
    fun smsCodeVerify(phone: String, smsCode: String, country: Country): Either<Failure, Unit> {
        // Country.DEFAULT is sent as 0; every other country is sent as its calling code.
        val request = UserMessage.SmsCodeVerifyReq
                .newBuilder()
                .setCode(smsCode)
                .setPhone(phone)
                .setCountry((if (country == Country.DEFAULT) 0 else country.callingCode))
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
                                    throwable.parseTimeout()?.let { (to, _, time) ->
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
                .setCountry(if (country == Country.DEFAULT) 0 else country.callingCode)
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
                                    throwable.parseTimeout()?.let { (to, _, time) ->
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
        // loginAccount() runs outside the try block, so an exception it throws reaches the caller
        // instead of becoming a Failure. Failures from the call pass through unchanged.
        return result.flatMap(LoginResponseMapper)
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
                            throwable.parseTimeout()?.let { (to, _, time) ->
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
                                    throwable.parseTimeout()?.let { (to, _, time) ->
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
        // AuthIspMapper runs after the try block, so an exception it throws is not turned into
        // a Failure.
        return result.flatMap(AuthIspMapper)
    }

    /*
     * The API of User
     */

    fun fetchRouletteReward(account: Account): Either<Failure, RouletteReward?> {
        val msgData = DailyCheckInReq.newBuilder()
                .setCategory(DailyCheckInReq.Category.ROULETTE)
                .setToken(account.token)
                .setUid(account.uid)
                .build()
        return dailyCheck(msgData) as Either<Failure, RouletteReward?>
    }

    fun getUserSkills(uid: String, account: Account): Either<Failure, List<SkillInfo>> {
        val msgData = UserSkillsReq.newBuilder()
                .setUid(uid)
                .setToken(account.token).build()
        return request(userService.userSkills(msgData)).flatMap(UserSkillsResponseMapper)
    }

    fun updateNameVerify(account: Account,
                         name: String,
                         number: String,
                         phone: String,
                         frontal: String,
                         back: String): Either<Failure, Unit> {
        // Checks run in this order and only the first failing one is returned, so a blank name and
        // a blank phone together give EmptyNameException; nothing is sent unless all pass.
        if (name.isBlank()) {
            return Either.Left(NameVerifyException.EmptyNameException())
        }
        if (phone.isBlank()) {
            return Either.Left(NameVerifyException.EmptyPhoneException())
        }
        if (!ValidatorUtil.isIdNumber(number)) {
            return Either.Left(NameVerifyException.IdFormatException())
        }
        if (frontal.isBlank()) {
            return Either.Left(NameVerifyException.FrontImageRequiredException())
        }
        if (back.isBlank()) {
            return Either.Left(NameVerifyException.BackImageRequiredException())
        }
        val info = IdentityInfo.newBuilder().setIdBackImg(back)
                .setIdFrontImg(frontal)
                .setIdName(name)
                .setIdNumber(number)
                .setPhone(phone)
                .build()
        val req = RealNameVerifyReq.newBuilder().setCmd(RealNameVerifyReq.Cmd.UPDATE)
                .setToken(account.token)
                .setUid(account.uid)
                .setInfo(info).build()
        // The response body is dropped; only success or failure is returned.
        return request(userService.verifyRealName(req)).map { Unit }
    }

    fun register(
            phone: String,
            gender: Gender,
            smsCode: String,
            nickName: String = String.emptyString(),
            avatar: String = String.emptyString(),
            birthDate: Time = Constants.FilePaths.eighteenYearsAgo,
            openId: String? = null,
            inviteCode: String = String.emptyString(),
            country: Int = CountryCode.getDefault().callingCode,
            hobbyIds: List<String> = emptyList()): Either<Failure, Account> {
        val req = UserRegisterReq.newBuilder()
                .setPhone(phone)
                .setName(nickName)
                .setAvatar(avatar)
                .setBirth(birthDate.printDate())
                .setGender(gender.toMessageString())
                .setCountry(
                        if (country == CountryCode.getDefault().callingCode) 0
                        else country
                )
                .setInvitedCode(inviteCode)
                .setSmsCode(smsCode)
                // no skills are sent on registration
                .addAllSkillIds(emptyList())
                .addAllHobbyIds(hobbyIds.map { it.toInt() })
                .setDeviceId(CommonParamsInterceptor.deviceId())
                .setOpenId(openId ?: String.emptyString()).build()
        // The SMS code is cleared on a copy of the request before logging, so the verification
        // code never reaches the log while the request sent keeps it.
        AppLog.logInfo("Log.TAG_LOGIN", "register req: ${req.toBuilder().clearSmsCode().build()}")
        return request(userService.register(req)).flatMap(RegisterResponseMapper)
    }

    /**
     * Executes the call when the network is available, reports empty responses,
     * HTTP errors and exceptions, and wraps the outcome in an [Either].
     */
    private inline fun <reified T : Any> request(call: Call<T>): Either<Failure, T> {
        // When offline the call is never executed.
        return when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    // T is reified, which needs the inline modifier, so the response type's class
                    // name can be reported.
                    val callName = T::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf("call" to T::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            // A successful response with no body is treated like a missing
                            // response: a ServerError with EmptyData.
                            if (body != null) {
                                Either.Right(body)
                            } else {
                                val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf("call" to T::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            // A non-2xx response carries its HTTP code both as the failure code
                            // and in the message; the body is not read.
                            val code = response.code()
                            val map = mutableMapOf("call" to T::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(),
                                    "\u670d\u52a1\u5668\u5f02\u5e38\uff1acode " + response.code()))
                        }
                    }
                }
            } catch (e: Throwable) {
                // Every Throwable, including Errors, ends here and is returned as a Left rather
                // than rethrown.
                val map = mutableMapOf("call" to T::class.java.simpleName)
                map["exception"] = e.javaClass.name
                val errorMessage = e.message
                if (errorMessage != null) {
                    // A timeout reports its target and connect time instead of its message, an SSL
                    // exception reports no message, and any other exception reports its message
                    // when it has one.
                    if (e is SocketTimeoutException) {
                        e.parseTimeout()?.let {
                            map["to"] = "SocketTimeOut connect to " + it.to
                            map["time"] = "SocketTimeOut connect time " + it.time
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = errorMessage
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val message = e.message ?: e.toString()
                AppLog.logError(platform.tag, "request remote data error: $message")
                e.printStackTrace()
                // The listed network exception types become NetworkConnection; anything else
                // becomes UnknownError with the message, or with toString when the message is
                // null.
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(message))
                }
            }
        }
    }

    // Remote calls of the user service; every response is turned into an Either of a failure or the result.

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
        // The conversion runs after the try block, so an exception thrown by toUser is not
        // turned into a Failure and reaches the caller.
        return either.flatMap { Either.Right(it.user.toUser()) }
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

    // API class that wraps the user service.
    // Each call checks the network, runs the request and turns the result or failure
    // into an Either, reporting problems to the data collection.

    private val searchMapper = lazy { SearchResponseMapper }
    private val followMapper = lazy { FollowUserMapper }

    /**
     * Returns the relations for userId, converted with toUserGuard. Any throwable raised inside
     * the try ends up as a Left rather than escaping.
     */
    fun getCpRelations(userId: String): Either<Failure, List<UserGuard>> {
        val request = UserMessage.UserCpRelationsReq.newBuilder()
                .setUid(userId)
                .build()
        // The call is built before the connectivity check but executed only in the connected
        // branch. When offline it is never executed, and NetworkUnavailable is returned without
        // reporting anything.
        val call = userService.userCouples(request)
        return when (platform.networkHandler.isConnected) {
            true -> try {
                call
                        .execute().let {
                            // A null response is reported twice, once as an issue and once as an
                            // API event. return@let leaves only the let block, so this Left
                            // becomes the value of the try.
                            if (it == null) {
                                val relationCmd = UserMessage.UserCpRelationsResp::class.java.simpleName
                                TalkingDataHelper.reportIssue(relationCmd, "response of $relationCmd is null")
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                // The call label is the response class's simple name, so events
                                // from the different methods are told apart by that name alone.
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.UserCpRelationsResp::class.java.simpleName).apply {
                                    put("failure", failure.toString())
                                    put("message", failure.message)
                                })
                                return@let Either.Left(failure)
                            }
                            when (it.isSuccessful) {
                                true -> {
                                    val resp = it.body()
                                    // toUserGuard runs inside the try, so an exception from it is
                                    // caught and reported below. A successful response with no
                                    // body is treated like a null response. Both yield ServerError
                                    // with EmptyData, so callers cannot tell the two cases apart.
                                    if (resp != null) Either.Right(resp.toUserGuard())
                                    else {
                                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.UserCpRelationsResp::class.java.simpleName).apply {
                                            put("failure", failure.toString())
                                            put("message", failure.message)
                                        })
                                        Either.Left(failure)
                                    }
                                }
                                false -> {
                                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.UserCpRelationsResp::class.java.simpleName).apply {
                                        put("errorCode", it.code().toString())
                                    })
                                    // A non-successful response keeps its code in the failure. For
                                    // example, code 500 gives ServerError(500, ...) whose text
                                    // ends in "code 500". The reported event carries only the
                                    // code.
                                    Either.Left(Failure.ServerError(it.code(), "服务器异常：code ${it.code()}"))
                                }
                            }
                        }
            } catch (exception: Throwable) {
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.UserCpRelationsResp::class.java.simpleName).apply {
                    put("exception", exception.javaClass.name)
                    // Detail fields are added only when the exception has a message. A
                    // SocketTimeoutException without one records just the class name, and
                    // parseTimeout is never called for it. SSL exceptions never have their message
                    // recorded.
                    exception.message?.let {
                        when (exception) {
                            is SocketTimeoutException -> {
                                // parseTimeout may return null, and then no timeout fields are
                                // added.
                                val timeout = parseTimeout(exception)
                                timeout?.let {
                                    put("to", "SocketTimeOut connect to ${it.to}")
                                    put("time", "SocketTimeOut connect time ${it.time}")
                                }
                            }
                            is SSLException, is SSLHandshakeException -> {
                            }
                            else -> {
                                put("message", it)
                            }
                        }
                    }
                })
                // This message is reused for the debug log and for BaseMessage, so it is never
                // null.
                val faultMessage = exception.message ?: exception.toString()
                AppLog.logDebug(platform.tag, "request remote data error: $faultMessage")
                exception.printStackTrace()
                // Every type listed here is an IOException, so any IOException becomes
                // NetworkUnavailable. Anything else, including an exception thrown while
                // converting the body inside the try, becomes BaseMessage with the exception's
                // message, or its toString when the message is null.
                when (exception) {
                    is IOException, is ConnectException, is SocketTimeoutException,
                    is SSLException, is SSLHandshakeException, is UnknownHostException ->
                        Either.Left(Failure.NetworkUnavailable())
                    else -> Either.Left(Failure.BaseMessage(faultMessage))
                }
            }
            else -> Either.Left(Failure.NetworkUnavailable())
        }
    }

    /**
     * pageNumber and numPerPage go into the request unchecked. The result is Right only after both
     * the request and searchMapper succeed.
     */
    fun search(keyword: String, pageNumber: Int, numPerPage: Int): Either<Failure, List<User>> {
        // A blank keyword short-circuits to an empty list. No request is built and the network is
        // not touched.
        if (keyword.isBlank()) return Either.Right(emptyList())
        val request = UserMessage.SearchReq.newBuilder()
                .setKeyword(keyword)
                .setNumPerPage(numPerPage)
                .setPageNumber(pageNumber)
                .build()
        val call = userService.search(request)
        // The raw SearchResp is converted by searchMapper only after this whole block, outside the
        // try. An exception thrown by that conversion is therefore neither caught nor reported
        // here.
        return when (platform.networkHandler.isConnected) {
            true -> try {
                call
                        .execute()
                        .let {
                            if (it == null) {
                                val searchCmd = UserMessage.SearchResp::class.java.simpleName
                                TalkingDataHelper.reportIssue(searchCmd, "response of $searchCmd is null")
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.SearchResp::class.java.simpleName).apply {
                                    put("failure", failure.toString())
                                    put("message", failure.message)
                                })
                                return@let Either.Left(failure)
                            }
                            when (it.isSuccessful) {
                                true -> {
                                    val resp = it.body()
                                    if (resp != null) Either.Right(resp)
                                    else {
                                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.SearchResp::class.java.simpleName).apply {
                                            put("failure", failure.toString())
                                            put("message", failure.message)
                                        })
                                        Either.Left(failure)
                                    }
                                }
                                false -> {
                                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.SearchResp::class.java.simpleName).apply {
                                        put("errorCode", it.code().toString())
                                    })
                                    Either.Left(Failure.ServerError(it.code(), "服务器异常：code ${it.code()}"))
                                }
                            }
                        }
            } catch (exception: Throwable) {
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.SearchResp::class.java.simpleName).apply {
                    put("exception", exception.javaClass.name)
                    exception.message?.let {
                        when (exception) {
                            is SocketTimeoutException -> {
                                val timeout = parseTimeout(exception)
                                timeout?.let {
                                    put("to", "SocketTimeOut connect to ${it.to}")
                                    put("time", "SocketTimeOut connect time ${it.time}")
                                }
                            }
                            is SSLException, is SSLHandshakeException -> {
                            }
                            else -> {
                                put("message", it)
                            }
                        }
                    }
                })
                val faultMessage = exception.message ?: exception.toString()
                AppLog.logDebug(platform.tag, "request remote data error: $faultMessage")
                exception.printStackTrace()
                // Every type listed here is an IOException, so any IOException becomes
                // NetworkUnavailable. Any other throwable becomes BaseMessage with the message or
                // toString.
                when (exception) {
                    is IOException, is ConnectException, is SocketTimeoutException,
                    is SSLException, is SSLHandshakeException, is UnknownHostException ->
                        Either.Left(Failure.NetworkUnavailable())
                    else -> Either.Left(Failure.BaseMessage(faultMessage))
                }
            }
            else -> Either.Left(Failure.NetworkUnavailable())
        }
                .flatMap { searchMapper.value(it) }
    }

    /**
     * pageNumber and numPerPage go into the request unchecked. An empty banbans list yields an
     * empty Right, not a failure.
     */
    fun getBanbanList(pageNumber: Int, numPerPage: Int): Either<Failure, List<User>> {
        val request = UserMessage.BanbanListReq.newBuilder()
                .setPageNumber(pageNumber)
                .setNumPerPage(numPerPage)
                .build()
        val call = userService.banbanList(request)
        return when (platform.networkHandler.isConnected) {
            true -> try {
                call
                        .execute()
                        .let {
                            if (it == null) {
                                val banbanListCmd = UserMessage.BanBanListResp::class.java.simpleName
                                TalkingDataHelper.reportIssue(banbanListCmd, "response of $banbanListCmd is null")
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.BanBanListResp::class.java.simpleName).apply {
                                    put("failure", failure.toString())
                                    put("message", failure.message)
                                })
                                return@let Either.Left(failure)
                            }
                            when (it.isSuccessful) {
                                true -> {
                                    val resp = it.body()
                                    // Each entry is converted inside the try. An exception from
                                    // toUserFromVoice is caught below and reported like a failed
                                    // request.
                                    if (resp != null) Either.Right(resp.banbansList.map { it.toUserFromVoice() })
                                    else {
                                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.BanBanListResp::class.java.simpleName).apply {
                                            put("failure", failure.toString())
                                            put("message", failure.message)
                                        })
                                        Either.Left(failure)
                                    }
                                }
                                false -> {
                                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.BanBanListResp::class.java.simpleName).apply {
                                        put("errorCode", it.code().toString())
                                    })
                                    Either.Left(Failure.ServerError(it.code(), "服务器异常：code ${it.code()}"))
                                }
                            }
                        }
            } catch (exception: Throwable) {
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.BanBanListResp::class.java.simpleName).apply {
                    put("exception", exception.javaClass.name)
                    exception.message?.let {
                        when (exception) {
                            is SocketTimeoutException -> {
                                val timeout = parseTimeout(exception)
                                timeout?.let {
                                    put("to", "SocketTimeOut connect to ${it.to}")
                                    put("time", "SocketTimeOut connect time ${it.time}")
                                }
                            }
                            is SSLException, is SSLHandshakeException -> {
                            }
                            else -> {
                                put("message", it)
                            }
                        }
                    }
                })
                val faultMessage = exception.message ?: exception.toString()
                AppLog.logDebug(platform.tag, "request remote data error: $faultMessage")
                exception.printStackTrace()
                when (exception) {
                    is IOException, is ConnectException, is SocketTimeoutException,
                    is SSLException, is SSLHandshakeException, is UnknownHostException ->
                        Either.Left(Failure.NetworkUnavailable())
                    else -> Either.Left(Failure.BaseMessage(faultMessage))
                }
            }
            else -> Either.Left(Failure.NetworkUnavailable())
        }
    }

    /**
     * account supplies both the token and the source uid. The result is Right only after the
     * request and followMapper both succeed.
     */
    fun followUser(account: Account, targetId: String, flag: Boolean): Either<Failure, Boolean> {
        val request = UserMessage.FollowReq.newBuilder()
                .setToken(account.token)
                .setSrcUid(account.uid)
                .setTgtUid(targetId)
                .setFlag(flag)
                .setCmd(UserMessage.FollowReq.Cmd.FOLLOW)
                .build()
        // toBuilder works on a copy, so clearing the token affects only the logged message. The
        // request that is sent still carries the token.
        AppLog.logInfo("followUser", "req--------------${request.toBuilder().clearToken().build()}")
        val call = userService.userFollow(request)
        // As in search, followMapper runs outside the try on the raw FollowResp. An exception it
        // throws is not caught or reported here.
        return when (platform.networkHandler.isConnected) {
            true -> try {
                call
                        .execute()
                        .let {
                            if (it == null) {
                                val followCmd = UserMessage.FollowResp::class.java.simpleName
                                TalkingDataHelper.reportIssue(followCmd, "response of $followCmd is null")
                                val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.FollowResp::class.java.simpleName).apply {
                                    put("failure", failure.toString())
                                    put("message", failure.message)
                                })
                                return@let Either.Left(failure)
                            }
                            when (it.isSuccessful) {
                                true -> {
                                    val resp = it.body()
                                    if (resp != null) Either.Right(resp)
                                    else {
                                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.FollowResp::class.java.simpleName).apply {
                                            put("failure", failure.toString())
                                            put("message", failure.message)
                                        })
                                        Either.Left(failure)
                                    }
                                }
                                false -> {
                                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.FollowResp::class.java.simpleName).apply {
                                        put("errorCode", it.code().toString())
                                    })
                                    Either.Left(Failure.ServerError(it.code(), "服务器异常：code ${it.code()}"))
                                }
                            }
                        }
            } catch (exception: Throwable) {
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to UserMessage.FollowResp::class.java.simpleName).apply {
                    put("exception", exception.javaClass.name)
                    exception.message?.let {
                        when (exception) {
                            is SocketTimeoutException -> {
                                val timeout = parseTimeout(exception)
                                timeout?.let {
                                    put("to", "SocketTimeOut connect to ${it.to}")
                                    put("time", "SocketTimeOut connect time ${it.time}")
                                }
                            }
                            is SSLException, is SSLHandshakeException -> {
                            }
                            else -> {
                                put("message", it)
                            }
                        }
                    }
                })
                val faultMessage = exception.message ?: exception.toString()
                AppLog.logDebug(platform.tag, "request remote data error: $faultMessage")
                exception.printStackTrace()
                when (exception) {
                    is IOException, is ConnectException, is SocketTimeoutException,
                    is SSLException, is SSLHandshakeException, is UnknownHostException ->
                        Either.Left(Failure.NetworkUnavailable())
                    else -> Either.Left(Failure.BaseMessage(faultMessage))
                }
            }
            else -> Either.Left(Failure.NetworkUnavailable())
        }.flatMap { followMapper.value(it) }
    }

    /*
     * Wraps the user-profile calls. Each public method runs its request with a blocking execute() on
     * the calling thread and returns the outcome as Either rather than throwing.
     */

    /**
     * 修改个人资料（基本信息）
     */
    fun updateUserInfo(
        account: Account,
        phone: String = "",
        nickname: String = "",
        gender: String = "",
        birthday: String = "",
        career: Int = 0
    ): Either<Failure, Unit> {
        // Token and uid identify the account on every request in this class. The other four fields
        // are sent exactly as given, with no local validation.
        val req = UserMessage.UserInfoUpdateReq.newBuilder().setToken(account.token)
            .setUid(account.uid)
            .setBirth(birthday).setPhone(phone).setName(nickname)
            .setGender(gender).setCareerId(career).build()
        val call = userService.updateUserInfo(req)
        // Connectivity is checked before execute(), so an offline device gets NetworkConnection
        // and the call built above is never run.
        val either: Either<Failure, UserMessage.UserInfoUpdateResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                // A null response and a 2xx response with a null body both map to
                // ServerError(EmptyData). Only the null-response case also files reportIssue.
                if (response == null) {
                    val callName = UserMessage.UserInfoUpdateResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to UserMessage.UserInfoUpdateResp::class.java.simpleName)
                    map["failure"] = failure.toString()
                    map["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                    Either.Left(failure)
                } else {
                    when (response.isSuccessful) {
                        true -> {
                            // A successful status alone is not enough: the body must also be
                            // present to yield Right.
                            val body = response.body()
                            if (body != null) {
                                Either.Right(body)
                            } else {
                                val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val map = mutableMapOf<String, String?>("call" to UserMessage.UserInfoUpdateResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf<String, String?>("call" to UserMessage.UserInfoUpdateResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            // The HTTP status is reported as errorCode and also kept in the
                            // ServerError, both as its code and in its message, e.g. 502 gives
                            // "服务器异常：code 502".
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (exception: Throwable) {
                val map = mutableMapOf<String, String?>("call" to UserMessage.UserInfoUpdateResp::class.java.simpleName)
                map["exception"] = exception.javaClass.name
                exception.message?.also { message ->
                    if (exception is SocketTimeoutException) {
                        exception.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.to}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                // Falls back to toString() so the log line and UnknownError never carry a null
                // message.
                val errorMessage = exception.message ?: exception.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                exception.printStackTrace()
                // ConnectException, SocketTimeoutException, SSLException, SSLHandshakeException
                // and UnknownHostException all extend IOException, so the IOException test alone
                // decides this branch. Any other Throwable, including an Error, becomes
                // UnknownError.
                if (exception is IOException || exception is ConnectException
                    || exception is SocketTimeoutException || exception is SSLException
                    || exception is SSLHandshakeException || exception is UnknownHostException
                ) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        // The response body is dropped: any Right becomes Right(Unit), so success means only a 2xx
        // response with a non-null body. A Left passes through unchanged.
        return either flatMap { Either.Right(Unit) }
    }

    /**
     * 修改个人资料（图片相关操作）
     */
    fun updateUserMedia(
        account: Account,
        declaration: String?,
        avatar: Avatar?,
        photo: List<PhotoResource>?
    ): Either<Failure, Unit> {
        // A null or empty photo list sends CLEAR with no URLs. Otherwise UPDATE carries the photo
        // URLs in list order.
        val gallery = photo?.takeIf { it.isNotEmpty() }?.run {
            UserMessage.UserExtInfoUpdateReq.Gallery.newBuilder()
                .setCmd(UserMessage.UserExtInfoUpdateReq.Cmd.UPDATE)
                .addAllGallery(map { it.url })
                .build()
        } ?: UserMessage.UserExtInfoUpdateReq.Gallery.newBuilder()
            .setCmd(UserMessage.UserExtInfoUpdateReq.Cmd.CLEAR)
            .build()
        // Avatar and declaration are always sent with UPDATE. A null avatar or declaration is sent
        // as an empty URL string, not omitted.
        val userExtInfoReq = UserMessage.UserExtInfoUpdateReq.newBuilder()
            .setToken(account.token)
            .setUid(account.uid).setAvatar(
                UserMessage.UserExtInfoUpdateReq.Media.newBuilder()
                    .setCmd(UserMessage.UserExtInfoUpdateReq.Cmd.UPDATE)
                    .setUrl(
                        avatar?.url ?: ""
                    ).build()
            )
            .setGallery(gallery)
            .setDeclaration(
                UserMessage.UserExtInfoUpdateReq.Media.newBuilder()
                    .setCmd(UserMessage.UserExtInfoUpdateReq.Cmd.UPDATE)
                    .setUrl(declaration ?: "").build()
            )
            .build()
        // the token is left out of the log
        AppLog.logInfo("Log.TAG_PROFILE", "updateUserMedia req=${userExtInfoReq.toBuilder().clearToken().build()}")
        val call = userService.updateUserExtension(userExtInfoReq)
        // Same handling as updateUserInfo: offline, null response, empty body, non-2xx and thrown
        // exceptions each map to the same Failure kinds.
        val either: Either<Failure, UserMessage.UserExtInfoUpdateResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = UserMessage.UserExtInfoUpdateResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to UserMessage.UserExtInfoUpdateResp::class.java.simpleName)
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
                                val map = mutableMapOf<String, String?>("call" to UserMessage.UserExtInfoUpdateResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf<String, String?>("call" to UserMessage.UserExtInfoUpdateResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (exception: Throwable) {
                // Exception reporting and classification match updateUserInfo, with the
                // UserExtInfoUpdateResp call name.
                val map = mutableMapOf<String, String?>("call" to UserMessage.UserExtInfoUpdateResp::class.java.simpleName)
                map["exception"] = exception.javaClass.name
                exception.message?.also { message ->
                    if (exception is SocketTimeoutException) {
                        exception.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.to}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = exception.message ?: exception.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                exception.printStackTrace()
                if (exception is IOException || exception is ConnectException
                    || exception is SocketTimeoutException || exception is SSLException
                    || exception is SSLHandshakeException || exception is UnknownHostException
                ) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        return either flatMap { Either.Right(Unit) }
    }


    /**
     * 设置、取消兴趣爱好
     */
    fun updateUserHobby(
        account: Account,
        hobby: Hobby,
        method: HobbyMethod
    ): Either<Failure, Unit> {
        // Runs before the connectivity check and outside the try, so anything thrown by
        // hobby.id.toInt() or toHobbyMethod() propagates to the caller instead of becoming a Left.
        val req = UserMessage.UserHobbyUpdateReq.newBuilder().setToken(account.token).setUid(account.uid)
            .setHobbyId(hobby.id.toInt()).setMethod(toHobbyMethod(method)).build()
        // the token is left out of the log
        AppLog.logInfo("Log.TAG_PROFILE", "updateUserHobby req=${req.toBuilder().clearToken().build()}")
        val call = userService.updateHobby(req)
        // Same response and failure mapping as updateUserInfo.
        val either: Either<Failure, UserMessage.UserHobbyUpdateResp> = when (platform.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                val response = call.execute()
                if (response == null) {
                    val callName = UserMessage.UserHobbyUpdateResp::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val map = mutableMapOf<String, String?>("call" to UserMessage.UserHobbyUpdateResp::class.java.simpleName)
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
                                val map = mutableMapOf<String, String?>("call" to UserMessage.UserHobbyUpdateResp::class.java.simpleName)
                                map["failure"] = failure.toString()
                                map["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            val code = response.code()
                            val map = mutableMapOf<String, String?>("call" to UserMessage.UserHobbyUpdateResp::class.java.simpleName)
                            map["errorCode"] = code.toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                        }
                    }
                }
            } catch (exception: Throwable) {
                // Exception reporting and classification match updateUserInfo, with the
                // UserHobbyUpdateResp call name.
                val map = mutableMapOf<String, String?>("call" to UserMessage.UserHobbyUpdateResp::class.java.simpleName)
                map["exception"] = exception.javaClass.name
                exception.message?.also { message ->
                    if (exception is SocketTimeoutException) {
                        exception.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.to}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = exception.message ?: exception.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
                exception.printStackTrace()
                if (exception is IOException || exception is ConnectException
                    || exception is SocketTimeoutException || exception is SSLException
                    || exception is SSLHandshakeException || exception is UnknownHostException
                ) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    Either.Left(Failure.UnknownError(errorMessage))
                }
            }
        }
        return either flatMap { Either.Right(Unit) }
    }

    /**
     *  签到
     */
    fun dailyCheckIn(
        account: Account,
    ) : Either<Failure, OpenBoxReward?>{
        // The check-in category is fixed to BOX here.
        val req = UserMessage.DailyCheckInReq.newBuilder()
            .setCategory( UserMessage.DailyCheckInReq.Category.BOX)
            .setToken(account.token).setUid(account.uid).build()
        // The cast is unchecked at runtime because of generic erasure, so the value type is only
        // tested where a Right value is read.
        return dailyCheck(req) as Either<Failure, OpenBoxReward?>
    }

    /*
     * Wraps UserApi calls so that network, HTTP and empty-body problems come back as Either.Left
     * values with an analytics event, rather than as thrown exceptions.
     */

    /**
     * Returns the reward for the daily check-in, or a Failure when the request cannot complete. A
     * Left passes through map unchanged.
     */
    private fun dailyCheck(req: DailyCheckInReq): Either<Failure, Reward?> {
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
                            map["to"] = "SocketTimeOut connect to " + timeout.to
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
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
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
        return either.flatMap(DailyCheckMapper)
    }

    /**
     * Fetches the guardians of toUserId in roomId as seen by fromUserId, filtered by the category
     * derived from grade.
     */
    fun getRadioGuardians(fromUserId: String, roomId: String, toUserId: String, grade: ProductGrade = ProductGrade.ANY): Either<Failure, List<RadioGuardian>> {
        // BROZEN maps to the BRONZE category. Any grade not listed, the default ANY (IRON)
        // included, asks for ALL guardians.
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
                            map["to"] = "SocketTimeOut connect to " + timeout.to
                            map["time"] = "SocketTimeOut connect time " + timeout.time
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = exception.message ?: exception.toString()
                AppLog.logError(platform.tag, "request remote data error: $errorMessage")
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
        return either.flatMap(GetRadioGuardiansMapper(fromUserId))
    }
}

fun UserMessage.LoginResp.loginAccount(): Account {
    return buildAccount(this)
}

fun UserMessage.UserRegisterResp.registerAccount(): Account {
    return buildRegisterAccount(this)
}

fun UserMessage.TokenOssResp.toOssToken(): OSSToken {
    return buildOssToken(this)
}

fun UserMessage.UserInfoBrief.toUser(): User {
    return buildUser(this)
}

fun UserMessage.NameCheckResp.toNameCheck(): NameCheckResponse {
    return buildNameCheck(this)
}

fun UserMessage.SmsCodeResp.toLoginSms(): SmsCodeResponse {
    return buildLoginSms(this)
}

fun UserMessage.BanBanListResp.VoiceCharacter.toUserFromVoice(): User {
    return buildVoiceUser(this)
}

fun toUserFromHomePage(resp: UserMessage.HomePageResp): User {
    return buildHomePageUser(resp)
}

fun UserMessage.BagResp.toBackpackContent(): BackpackContent {
    return buildBackpack(this)
}

fun toBackpackItem(product: UserMessage.BagResp.Product): ItemPack<Product> {
    return buildProductItem(product)
}

fun toHobbyMethod(method: HobbyMethod): UserMessage.UserHobbyUpdateReq.METHOD {
    return buildHobbyMethod(method)
}

fun toSkillRoad(skill: SysMessage.SkillListResp.Skill): SkillRoad {
    return buildSkillRoad(skill)
}

fun UserMessage.HomePageResp.Skill.toSkillInfo(): SkillInfo {
    return buildSkillInfo(this)
}

private fun toSkillCareer(skill: UserMessage.HomePageResp.Skill): SkillCareer {
    // Fields are set on the copy, not on the object fromString returned.
    val skillObj = Skill.fromString(skill.skillId.toString()).copy()
    skillObj.description = skill.description
    skillObj.priority = skill.priority
    skillObj.skillInfoImg  = skill.imgUrl
    // The grade is tied to the skill by copying the skill id into it.
    return SkillCareer(skillObj, SkillGrade(skill.grade).also { grade ->
        grade.skillId = skillObj.id
    }
    )
}

fun toProductGrade(grade: UserMessage.DailyCheckInResp.Grade) : ProductGrade {
   return mapDailyGrade(grade)
}

private fun mapDailyGrade(grade : UserMessage.DailyCheckInResp.Grade) : ProductGrade {
    return when(grade) {
        // Any grade other than these three, including unrecognized values, maps to BROZEN.
        UserMessage.DailyCheckInResp.Grade.BROZEN -> ProductGrade.BROZEN
        UserMessage.DailyCheckInResp.Grade.SILVER -> ProductGrade.SILVER
        UserMessage.DailyCheckInResp.Grade.GOLDEN -> ProductGrade.GOLDEN
        else -> ProductGrade.BROZEN
    }
}

private fun buildLoginSms(resp: UserMessage.SmsCodeResp): SmsCodeResponse {
    return SmsCodeResponse(resp.code, resp.registered, resp.uid)
}

fun toProduct(bagProduct: UserMessage.BagResp.Product): Product {

    val protoPolicy = MetaData.Companion.getProtoPolicy()

    val product : Product? = protoPolicy.getProductById(bagProduct.pid)

    val period = if (bagProduct.permant) {
        Period.permanent()
    }else {
        product?.period ?: Period.permanent()
    }

    // An item missing from the local catalogue keeps its place in the bag but gets Price.zero(),
    // which also decides where it falls in the backpack's price sort.
    val price = product?.price ?: Price.zero()

    return when(bagProduct.category) {
        // The permanent flag from the bag wins; otherwise the catalogue period is used, and an
        // item missing from the catalogue is also treated as permanent.
        UserMessage.BagResp.CATEGORY.GIFT -> Product.GiftProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false)
        UserMessage.BagResp.CATEGORY.BOX -> Product.BoxProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        UserMessage.BagResp.CATEGORY.KEY -> Product.KeyProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        UserMessage.BagResp.CATEGORY.SEAT_GUARDIAN -> Product.GuardProduct(Product.GuardType.SEAT ,bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        UserMessage.BagResp.CATEGORY.AVATAR_BOX -> Product.GuardProduct(Product.GuardType.AVATAR, bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        // minNoble comes from the catalogue entry only when that entry is a Gift; any other entry,
        // or none, gives 1.
        UserMessage.BagResp.CATEGORY.NOBLE_GIFT -> Product.GiftProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, isFree = true, minNoble = (product as? Product.GiftProduct)?.minNoble ?: 1)
        UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_1,
        UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_2,
        UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_3 -> {
            val state = when(bagProduct.state) {
                UserMessage.BagResp.STATE.USED -> Product.AvatarBox.State.USED
                UserMessage.BagResp.STATE.TRANSFERED -> Product.AvatarBox.State.TRANSFERED
                else -> Product.AvatarBox.State.UNUSED
            }
            // Avatar boxes always carry Price.zero(), whatever the catalogue says.
            Product.AvatarBox(bagProduct.pid, bagProduct.title, bagProduct.icon, Price.zero(), period, 0, bagProduct.badge, state, false)
        }
        UserMessage.BagResp.CATEGORY.NOBLE -> {
            Product.NobleProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, returns = Diamonds.zero())
        }
        UserMessage.BagResp.CATEGORY.FREE -> Product.GiftProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, isFree = true)
        UserMessage.BagResp.CATEGORY.EXP_CARD -> Product.ExpCardProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        else -> Product.GeneralProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum() )
    }
}

private fun buildNameCheck(resp: UserMessage.NameCheckResp): NameCheckResponse {
    return NameCheckResponse(resp.canUse, resp.namesList)
}

private fun buildAccount(resp: UserMessage.LoginResp): Account {
    // With no user in the response the account gets an empty uid and its user is left unfilled.
    val account = Account(resp.user?.uid  ?: String.emptyString())
    account.token =resp.token
    // The login token is stored twice: as the account token and as the NIM token.
    account.addToken(Account.TokenType.NIM_TOKEN, resp.token)
    account.phone = resp.phone
    val user = account.user
    resp.user?.let  { fillUser(it,user) }
    return account
}

private fun buildRegisterAccount(resp: UserMessage.UserRegisterResp): Account {
    // Same as buildAccount except that no phone is set.
    val account = Account(resp.user?.uid  ?: String.emptyString())
    account.token =resp.token
    account.addToken(Account.TokenType.NIM_TOKEN, resp.token)
    val user = account.user
    resp.user?.let  { fillUser(it,user) }
    return account
}

private fun buildUser(brief: UserMessage.UserInfoBrief): User {
    val user = User(brief.uid)
    fillUser(brief,user)
    return user
}

fun fillUser(brief: UserMessage.UserInfoBrief, user: User): User {
    val profile = user.profile
    val basic = user.info
    profile.nickName = brief.name
    profile.gender = Gender.fromValue(brief.gender)
    profile.avatar = Avatar(brief.avatar,profile.gender)
    profile.age = brief.age
    profile.location = Location.fromValue(brief.location)
    // The literal "None" is treated like a blank motto and stored as an empty string.
    profile.motto = if(brief.greatNum != "None" && !brief.greatNum.isNullOrBlank()) brief.greatNum else String.emptyString()
    // Noble level is resolved through the catalogue here, while the home page uses
    // NobleLevel.fromValue directly.
    basic.setNoble(MetaData.getProtoPolicy().getNobleLevelById(brief.noble))
    basic.setLevel(Level(brief.vip, ""))
    basic.setBanbanGrade(BanBanGrade.fromValue(brief.banbanGrade))
    basic.setSupervisor(brief.celebrity)
    basic.setFansNumber(brief.fans)
    basic.setFollowNumber(brief.follows)
    basic.setLastVisit(Time.fromDateTimeString(brief.lastLogin))
    return user
}

private fun buildHomePageUser(resp: UserMessage.HomePageResp): User {
    // The home page fills a new User, so the addAll calls below start from that user's initial
    // collections.
    val user = User(resp.personal?.uid ?: String.emptyString())
    val profile = user.profile
    val info = user.info
    //1. profile
    val personal = resp.personal
    profile.nickName = personal.name
    profile.gender = Gender.fromValue(personal.gender)
    profile.avatar = Avatar(personal.avatar,profile.gender)
    profile.age = personal.age

    //2. user
    info.setNoble(NobleLevel.fromId(personal.noble))
    info.setLevel(Level(level = personal.vip))
    // The motto is copied as sent; unlike fillUser, "None" is not filtered out.
    profile.motto = personal.greatNum
    profile.registerTime = Time.fromDateString(personal.birth)
    info.setStar(personal.star)
    info.setSupervisor(personal.celebrity)
    profile.career = Career.findById(personal.career)
    profile.declaration = personal.declaration
    info.setLastVisit(Time.fromDateTimeString(personal.lastLogin))
    profile.promotionAudio = AudioResource(personal.audio, Period.fromDuration(personal.audioDuration))
    profile.profilePhotos.addAll(personal.imgUrlsList.map { PhotoResource(it) })
    info.setFansNumber(personal.fans)
    info.yesterdayFans = personal.yesterdayFans
    info.setFollowNumber(personal.follows)
    profile.location = Location.fromValue(personal.location)
    // The one location field feeds both the profile location and the current location.
    info.setLocation(Location.fromValue(personal.location))
    info.setBanbanGrade(BanBanGrade.fromValue(personal.banbanGrade))
    info.setStatus(UserStatus.parseStatus(personal.online))
    info.setCurrentChatRoomId(personal.roomId)
    info.roomTitle = personal.roomTitle
    info.totalGift = resp.totalGift

    val gifts = info.gifts
    gifts.addAll(resp.giftsList.map { toGiftItem(it) })
    val skills = info.skills
    skills.addAll(resp.interestsList.map { toInterestSkill(it) })

    val hobbies = info.hobbies
    hobbies.addAll(resp.hobbyList.map { Hobby.fromId(it.toString()) })

    val skillCareers = info.skillCareers

    skillCareers.addAll(resp.skillsList.map { skill -> toSkillCareer(skill) })
    info.totalCpNum = resp.totalCpNum
    info.followed = resp.followed
    // Only catalogue products whose ids appear in showIds are added to levels.
    info.levels.addAll(MetaData.getProtoPolicy().filterShowProducts(resp.showIdsList))
    return user
}

private fun toGiftItem(gift: UserMessage.HomePageResp.Gift): ItemPack<Product.GiftProduct> {
    // Home page gifts carry zero price, a permanent period and no expiry; only the amount comes
    // from the server.
    return ItemPack<Product.GiftProduct>(Product.GiftProduct(gift.id.toInt(), gift.title, gift.icon, Price.zero(), Period.permanent(), 0, gift.badge, false), gift.amount, Time.forever())
}

private fun toInterestSkill(interest: UserMessage.HomePageResp.Interest): Skill {
    // Fields are set directly on the object fromString returns; no copy is taken here.
    return Skill.fromString(interest.skillId).apply {
        title = interest.title
        interested = true
    }
}

private fun buildOssToken(resp: UserMessage.TokenOssResp): OSSToken {
    return OSSToken(resp.accessKeyId,resp.accessKeySecret, resp.securityToken, resp.expiration)
}

private fun buildBackpack(resp: UserMessage.BagResp): BackpackContent {
    val products = resp.productsList
        .asSequence()
        .filter {
            // Avatar decorators are dropped before mapping, so toProduct's AvatarBox branch is
            // never reached from here.
            it.category != UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_1 &&
            it.category != UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_2 &&
            it.category != UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_3 }
        .map { toBackpackItem(it) }
        .filter { it.count >0 }
        .sortedBy { it.item.price.value }.toMutableList()
    val coupons = resp.couponsList.map(::toCouponItem).filter { it.count>0 }.toMutableList()
    return BackpackContent(products, coupons)
}

private fun buildProductItem(product: UserMessage.BagResp.Product): ItemPack<Product> {
    val productObj = toProduct(product)
    // A permanent item never expires; otherwise the expiry is parsed from the expire string.
    return ItemPack(productObj, product.count, if (product.permant) Time.forever() else Time.fromDateTimeString(product.expire))
}

private fun toCouponItem(coupon: UserMessage.BagResp.Coupon) : ItemPack<Coupon> {
    // Non-permanent coupons get Time.empty as expiry, and buildCoupon gives them Period.limited().
    return ItemPack(buildCoupon(coupon), coupon.count, if (coupon.permant) Time.forever() else Time.empty )
}

private fun buildCoupon(coupon: UserMessage.BagResp.Coupon) : Coupon {
    return Coupon(
        coupon.cid,
        coupon.pid,
        coupon.title,
        coupon.icon,
        Price(coupon.value), if (coupon.permant) Period.permanent() else Period.limited()
    )
}

private fun UserMessage.BagResp.PRODUCT_GRADE.toProductGradeEnum(): ProductGrade {
    // This when has no else: a new proto grade will not compile until it is mapped. NONE and
    // UNRECOGNIZED both map to IRON.
    return when(this) {
        UserMessage.BagResp.PRODUCT_GRADE.NONE -> ProductGrade.IRON
        UserMessage.BagResp.PRODUCT_GRADE.BROZEN -> ProductGrade.BROZEN
        UserMessage.BagResp.PRODUCT_GRADE.SILVER -> ProductGrade.SILVER
        UserMessage.BagResp.PRODUCT_GRADE.GOLDEN -> ProductGrade.GOLDEN
        UserMessage.BagResp.PRODUCT_GRADE.UNRECOGNIZED -> ProductGrade.IRON
    }
}

private fun buildVoiceUser(character: UserMessage.BanBanListResp.VoiceCharacter): User {
    val user = User(character.uid)
    val profile = user.profile
    val basic = user.info

    val location = Location.fromValue(character.location)
    // Category ids are compared as strings. When several match, the last one wins; with no match
    // the category is null.
    val category = MetaData.getProtoPolicy().getChatroomCategories().findLast { it.id.toString() == character.roomCategory }

    // profile
    profile.nickName = character.name
    profile.gender = Gender.fromValue(character.gender)
    profile.avatar = Avatar(character.avatar,profile.gender)
    profile.location = location
    profile.declaration = character.declaration
    profile.age = character.age
    profile.promotionAudio = AudioResource(character.audio, Period.fromDuration(character.audioDuration) )
    profile.primarySkillTag = character.skill
    profile.primarySkillCategory = SkillCategory.fromString(character.skillCategory)

    //basic
    basic.setStatus(if (character.online) UserStatus.ONLINE else UserStatus.OFFLINE)
    basic.setLastVisit(Time.fromDateTimeString(character.lastLogin))
    basic.setFreshMan(character.freshMan)
    basic.setNoble(MetaData.getProtoPolicy().getNobleLevelById(character.noble))
    basic.setLevel(Level(character.vip, character.vipStr))
    basic.setLocation(location)
    basic.setFansNumber(character.fans)
    basic.setFollowNumber(character.follows)
    basic.setBanbanGrade(BanBanGrade.fromValue(character.banbanGrade))
    basic.setCurrentChatRoomId(character.chatroomId)
    basic.roomTitle = character.roomTitle
    basic.setChatRoomCategory(category)

    return user
}

private fun buildSkillRoad(skill: SysMessage.SkillListResp.Skill) : SkillRoad {
    return SkillRoad(Skill(skill.id, skill.category.toSkillCategory()).apply {
        title = skill.title
        icon = skill.iconUrl
    }, skill.gradesList.map { skillGrade ->  skillGrade.toSkillGrade()})
}

private fun SysMessage.SkillListResp.SkillGrade.toSkillGrade(): SkillGrade {
    // Only the title goes to the constructor; skill and grade ids are set afterwards.
    return SkillGrade(gradeTitle).apply {
        skillId = this@toSkillGrade.skillId
        gradeId = this@toSkillGrade.gradeId
    }
}

private fun SysMessage.SkillListResp.Category.toSkillCategory() : SkillCategory {
    return when (this) {
        SysMessage.SkillListResp.Category.VOICE -> SkillCategory.VOICE
        SysMessage.SkillListResp.Category.GAME -> SkillCategory.GAME
        else -> SkillCategory.OTHER
    }
}

private fun buildSkillInfo(skill: UserMessage.HomePageResp.Skill): SkillInfo {
    val audioResource = AudioResource(skill.audioUrl)
    return SkillInfo(skill.skillTitle, skill.description, skill.priority, skill.skillIcon, skill.imgUrl, audioResource )
}

private fun buildHobbyMethod(method: HobbyMethod): UserMessage.UserHobbyUpdateReq.METHOD {
    // This when has no else, so adding a HobbyMethod value requires a mapping here.
    return when(method) {
        HobbyMethod.UNK -> UserMessage.UserHobbyUpdateReq.METHOD.UNK
        HobbyMethod.ADD -> UserMessage.UserHobbyUpdateReq.METHOD.ADD
        HobbyMethod.REMOVE -> UserMessage.UserHobbyUpdateReq.METHOD.REMOVE
    }
}
