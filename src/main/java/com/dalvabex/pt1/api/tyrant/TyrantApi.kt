/*
 * Runs each fans-club request of FansClubApi through one synchronous pipeline. A protobuf request
 * is built with the account's uid and token plus its own fields. The three-argument handle
 * executes the Retrofit call and turns every transport outcome into Either, and a mapper then
 * builds the domain value. editFansClubInfo goes through the overload that also lets the
 * response's own status become a Failure. Every failure that handle produces, except a missing
 * network, is reported to TalkingData as an API异常 event keyed by the response class's simple name
 * before it is returned.
 */
package com.dalvabex.pt1.api.tyrant

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.report.FansClubApi
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.chatroom.fansClub.FansClub
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubInfo
import com.dalvabex.pt1.features.chatroom.fansClub.FansLevel
import com.dalvabex.pt1.features.login.TokenInvalidError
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
import peldalin.FansMessage
import retrofit2.Call

/**
 * Fans-club requests over FansClubApi (the tyrant service). Each request sends the account's uid and
 * token and returns Either a Failure or the mapped domain value; the calls are synchronous.
 */
class TyrantApi(
        private val fansClubApi: FansClubApi,
        private val platform: ApiHandler
) {
    /**
     * The host's club and whether the user is one of its fans.
     */
    fun getFansClubInfo(account: Account, hostId: String) = handle(
            fansClubApi.getFansClubInfo(FansMessage.FansClubInfoReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setHostId(hostId)
                    .build()),
            FansMessage.FansClubInfoResp::class
    ) { resp -> FansClub(resp.club.toFansClubInfo(), resp.income, resp.isFans) }

    /**
     * The user's score and level in the host's club: total and today's score, the current level
     * and the score the next level needs.
     */
    fun getUserLevel(account: Account, hostId: String) = handle(
            fansClubApi.getFansClubUserLevel(FansMessage.FansClubUserLevelReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setHostId(hostId)
                    .build()),
            FansMessage.FansClubUserLevelResp::class
    ) { resp -> FansLevel(resp.totalScore, resp.todayScore, resp.level, resp.nextLevelScore) }

    /**
     * The clubs the user has joined.
     */
    fun getJoinedClubs(account: Account) = handle(
            fansClubApi.getFansClubList(FansMessage.FansClubListReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .build()),
            FansMessage.FansClubListResp::class
    ) { resp -> resp.clubsList.map { it.toFansClubInfo() } }

    /**
     * Reports progress of a fans task (task 1: time spent in the host's room).
     */
    fun achieveTask(account: Account, hostId: String, task: Int) = handle(
            fansClubApi.getFansClubTaskAchieve(FansMessage.FansClubTaskAchieveReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setHostId(hostId)
                    .setTask(task)
                    .build()),
            FansMessage.FansClubTaskAchieveResp::class
    ) { Unit }

    /**
     * Renames the club of the user (a host).
     */
    fun editFansClubInfo(account: Account, title: String) = handle(
            fansClubApi.editFansClubInfo(FansMessage.FansClubInfoEditReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setTitle(title)
                    .build()),
            { resp: FansMessage.FansClubInfoEditResp ->
                when (resp.status) {
                    // Only OK yields Right; any other status, including values added later,
                    // becomes a Left.
                    FansMessage.FansClubInfoEditResp.STATUS.OK -> Either.Right(Unit)
                    // An HTTP-successful response can still carry an expired token, so this is the
                    // only place it is detected for this request.
                    FansMessage.FansClubInfoEditResp.STATUS.TOKEN_INVALID -> Either.Left(TokenInvalidError)
                    else -> Either.Left(Failure.OperationFailed("修改粉丝团"))
                }
            },
            FansMessage.FansClubInfoEditResp::class
    )

    /**
     * Runs the plain handle with an identity transform, then flatMaps the mapper. A Left from the
     * mapper, such as TOKEN_INVALID, is not reported to TalkingData, because reporting happens
     * only inside the other handle.
     */
    private fun <T : Any, R : Any> handle(call: Call<T>, mapper: (T) -> Either<Failure, R>, type: KClass<T>): Either<Failure, R> {
        return handle(call, type) { it }.flatMap(mapper)
    }

    // Executes the call, reports every failure to TalkingData and converts a non-empty body with [transform].
    private fun <T : Any, R : Any> handle(call: Call<T>, type: KClass<T>, transform: (T) -> R): Either<Failure, R> {
        // With no connection the call is never executed and nothing is reported; the result is
        // NetworkUnavailable right away.
        return when (platform.networkHandler.isConnected) {
            true -> try {
                // execute() blocks the calling thread until the response or an exception arrives.
                val response = call.execute()
                when {
                    // A null response is reported twice: as an issue naming the call, and as an
                    // API异常 event with the EmptyData failure.
                    response == null -> {
                        val callName = type.java.simpleName
                        TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                        val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to type.java.simpleName, "failure" to failure.toString(), "message" to failure.message))
                        Either.Left(failure)
                    }
                    // A 2xx status with a null body, such as an empty payload, is treated as an
                    // EmptyData server error, not as success.
                    response.isSuccessful -> {
                        val body = response.body()
                        if (body != null) {
                            // An exception thrown by transform is caught below and reported like a
                            // network exception.
                            Either.Right(transform(body))
                        } else {
                            val failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to type.java.simpleName, "failure" to failure.toString(), "message" to failure.message))
                            Either.Left(failure)
                        }
                    }
                    else -> {
                        // For a non-2xx status only the code is reported. For example, 500 gives
                        // ServerError(500) with the code in its message.
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to type.java.simpleName, "errorCode" to response.code().toString()))
                        Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                    }
                }
            } catch (t: Throwable) {
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                        mutableMapOf<String, String>().apply {
                            put("call", type.java.simpleName)
                            // The exception's class name is always recorded, so the event is
                            // useful even when the message is null.
                            put("exception", t.javaClass.name)
                            // Details are added only when the exception has a message.
                            t.message?.let {
                                when {
                                    t is SocketTimeoutException -> {
                                        // For a timeout, the target and time parsed from the
                                        // message replace the raw message. If parsing returns
                                        // null, neither is added.
                                        t.parseTimeout()?.let {
                                            put("to", "SocketTimeOut connect to ${it.to}")
                                            put("time", "SocketTimeOut connect time ${it.time}")
                                        }
                                    }
                                    // For SSL exceptions the message is left out of the event.
                                    t is SSLException || t is SSLHandshakeException -> Unit
                                    else -> put("message", it)
                                }
                            }
                        })

                AppLog.logDebug(platform.tag, "request remote data error: ${t.message
                        ?: t.toString()}")
                t.printStackTrace()
                // Every type listed is an IOException subclass, so any IOException maps to
                // NetworkUnavailable. Anything else keeps its message, or its toString when the
                // message is null.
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
            false -> Either.Left(Failure.NetworkUnavailable())
        }
    }
}

/**
 * Shared by getFansClubInfo and getJoinedClubs. The argument order must match FansClubInfo's
 * constructor.
 */
private fun FansMessage.FansClubListResp.Club.toFansClubInfo() = FansClubInfo(uid, name, avatar, title, icon, fansNum)
