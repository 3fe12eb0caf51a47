package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.HobbyMethod
import com.dalvabex.pt1.domain.OpenBoxReward
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import peldalin.UserMessage

/**
 * Wraps the user-profile calls. Each public method runs its request with a blocking execute() on
 * the calling thread and returns the outcome as Either rather than throwing.
 */
class BeesAPI @Inject constructor(
    private val platform: ApiHandler,
    private val userService: UserApi,
) {

    /**
     * 修改个人资料（基本信息）
     */
    fun updateUserInfo(
        account: Account,
        phone: String,
        name: String,
        gender: String,
        birth: String,
        career: Int
    ): Either<Failure, Unit> {
        // Token and uid identify the account on every request in this class. The other four fields
        // are sent exactly as given, with no local validation.
        val req = UserMessage.UserInfoUpdateReq.newBuilder().setToken(account.token)
            .setUid(account.uid)
            .setBirth(birth).setPhone(phone).setName(name)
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
                exception.message?.let { message ->
                    if (exception is SocketTimeoutException) {
                        exception.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.address}"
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
                AppLog.logError(platform.logTag, "request remote data error: $errorMessage")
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
                exception.message?.let { message ->
                    if (exception is SocketTimeoutException) {
                        exception.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.address}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = exception.message ?: exception.toString()
                AppLog.logError(platform.logTag, "request remote data error: $errorMessage")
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
        // hobby.id.toInt() or toMethod() propagates to the caller instead of becoming a Left.
        val req = UserMessage.UserHobbyUpdateReq.newBuilder().setToken(account.token).setUid(account.uid)
            .setHobbyId(hobby.id.toInt()).setMethod(method.toMethod()).build()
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
                exception.message?.let { message ->
                    if (exception is SocketTimeoutException) {
                        exception.parseTimeout()?.let { timeout ->
                            map["to"] = "SocketTimeOut connect to ${timeout.address}"
                            map["time"] = "SocketTimeOut connect time ${timeout.time}"
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        map["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val errorMessage = exception.message ?: exception.toString()
                AppLog.logError(platform.logTag, "request remote data error: $errorMessage")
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
}
