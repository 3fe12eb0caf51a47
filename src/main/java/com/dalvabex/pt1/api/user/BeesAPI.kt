package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.BackpackContent
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.UserNoble
import com.dalvabex.pt1.features.rebate.InviteIncomeRecord
import com.dalvabex.pt1.features.rebate.UserInviter
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlin.reflect.KClass
import peldalin.UserMessage
import retrofit2.Call

/**
 * Every request sends the account's uid and token and returns Either a Failure or the mapped
 * domain value.
 */
class BeesAPI(private val platform: ApiHandler, private val userService: UserApi) {
    fun getUserBackpack(account: Account) = handle(
            userService.userBag(UserMessage.BagReq.newBuilder()
                    .setUid(account.e())
                    .setToken(account.c())
                    .build()),
            { BackpackContent(it) },
            UserMessage.BagResp::class
    )

    /**
     * Each noble state becomes a UserNoble whose level is looked up by id and whose expiry is
     * parsed from a date-time string.
     */
    fun getUserNobles(account: Account) = handle(
            userService.userNoble(UserMessage.UserNobleStateReq.newBuilder()
                    .setToken(account.c())
                    .setUid(account.e())
                    .build()),
            UserMessage.UserNoblesStateResp::class
    ) { resp ->
        resp.usernobleList.map { UserNoble(MetaData.COMPANION.apiPolicy.getNobleLevelById(it.noble), it.nobleName,
                Time.Companion.fromDateTimeString(it.expires)) }
    }

    fun inviteIncome(account: Account) = handle(
            userService.inviteIncome(UserMessage.InviteIncomeReq.newBuilder()
                    .setUid(account.e())
                    .setToken(account.c())
                    .build()),
            { InviteIncomeRecord(it) },
            UserMessage.InviteIncomeResp::class
    )

    fun myInviter(account: Account) = handle(
            userService.myInviter(UserMessage.MyInviterReq.newBuilder()
                    .setToken(account.c())
                    .setUid(account.e())
                    .build()),
            { UserInviter(it) },
            UserMessage.MyInviterResp::class
    )

    private fun <T : Any, R : Any> handle(call: Call<T>, mapper: (T) -> R, type: KClass<T>): Either<Failure, R> {
        return handle(call, type) { it }.flatMap(mapper)
    }

    // Executes the call, reports every failure to TalkingData and converts a non-empty body with [transform].
    private fun <T : Any, R : Any> handle(call: Call<T>, type: KClass<T>, transform: (T) -> R): Either<Failure, R> {
        return when (platform.networkHandler.isConnected()) {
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
                                    t is SSLException, t is SSLHandshakeException -> Unit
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
}
