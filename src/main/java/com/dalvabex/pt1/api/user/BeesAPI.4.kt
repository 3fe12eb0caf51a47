package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.map
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.CountryCode
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.RouletteReward
import com.dalvabex.pt1.domain.SkillInfo
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.setting.verify.NameVerifyException
import com.dalvabex.pt1.network.CommonParamsInterceptor
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.ValidatorUtil
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import peldalin.UserMessage.DailyCheckInReq
import peldalin.UserMessage.IdentityInfo
import peldalin.UserMessage.RealNameVerifyReq
import peldalin.UserMessage.UserRegisterReq
import peldalin.UserMessage.UserSkillsReq
import retrofit2.Call

/**
 * The API of User
 */
class BeesAPI constructor(
        private val platform: ApiHandler,
        private val cachedPlatform: ResourceHandler,
        private val userService: UserApi
) {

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
        return request(userService.userSkills(msgData)).map { skills ->
            skills.items.map { it.convert() }
        }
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
        return request(userService.register(req)).map { it.convert() }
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
                            map["to"] = "SocketTimeOut connect to " + it.target
                            map["time"] = "SocketTimeOut connect time " + it.connectTime
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        map["message"] = errorMessage
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val message = e.message ?: e.toString()
                AppLog.logError(platform.logTag, "request remote data error: $message")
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

}
