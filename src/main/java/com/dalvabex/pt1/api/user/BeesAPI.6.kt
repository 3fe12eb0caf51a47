package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.guard.UserGuard
import com.dalvabex.pt1.features.guard.toUserGuard
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import peldalin.UserMessage
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

// API class that wraps the user service.
// Each call checks the network, runs the request and turns the result or failure
// into an Either, reporting problems to the data collection.
class BeesAPI(private val platform: ApiHandler, private val userService: UserApi) {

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

}
