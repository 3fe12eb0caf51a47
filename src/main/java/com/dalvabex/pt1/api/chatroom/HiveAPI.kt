package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.domain.ChatRoomTheme
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.json.IncomePOJO
import com.dalvabex.pt1.domain.json.JSONBasePOJO
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.TimedInt
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlin.reflect.KClass
import peldalin.RoomMessage
import peldalin.RoomMessage.RoomControlReq
import peldalin.RoomMessage.RoomMemberControlReq
import peldalin.RoomMessage.SeatControlReq
import peldalin.RoomMessage.SeatFundControlReq
import peldalin.SysMessage
import retrofit2.Call

/**
 * Chat-room requests over HiveService. Each request sends the account's uid and token and returns
 * Either a Failure or the mapped domain value; the calls are synchronous.
 */
class HiveAPI @Inject internal constructor(
        private val platform: ApiHandler,
        private val cachedPlatform: ResourceHandler,
        private val hiveService: HiveService
) {
    fun loadChatRooms(account: Account, categoryId: Int, index: Int, size: Int) = handle(
            hiveService.getChatroomList(RoomMessage.RoomListReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setCateId(categoryId)
                    .setIndex(index)
                    .setSize(size)
                    .build()),
            RoomMessage.RoomListResp::class
    ) { resp -> resp.roomsList.map { it.toChatRoom() } }

    fun search(keyword: String, pageNumber: Int, numPerPage: Int) = handle(
            hiveService.searchRooms(RoomMessage.RoomListReq.newBuilder()
                    .setKeyword(keyword)
                    .setIndex(pageNumber)
                    .setSize(numPerPage)
                    .build()),
            RoomMessage.RoomListResp::class
    ) { resp -> resp.roomsList.map { it.toChatRoom() } }

    fun getChatRoomCategories(account: Account) = handle(
            hiveService.getRoomCategoryList(SysMessage.RoomCategoryListReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .build()),
            ChatRoomCategoriesMapper(),
            SysMessage.RoomCategoryListResp::class
    )

    fun getChatRoomThemes() = handle(hiveService.getRoomThemes(), ThemesMapper(), RoomMessage.RoomThemeResp::class)

    fun getRoomTitleTips() = handle(hiveService.getRoomTitleTips(), RoomMessage.RoomTitleTipResp::class) { it.tipsList.toList() }

    fun getRoomDetails(roomId: String, account: Account, password: String) = handle(
            hiveService.getRoomDetail(RoomMessage.RoomDetailReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setRoomId(roomId)
                    .setPassword(password)
                    .build()),
            ChatRoomDetailsMapper,
            RoomMessage.RoomDetailResp::class
    )

    /**
     * Right holds the new room's id.
     */
    fun createChatRoom(account: Account, title: String, password: String, cover: String, themeId: Int) = handle(
            hiveService.createRoom(RoomMessage.RoomCreateReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setTitle(title)
                    .setPassword(password)
                    .setRoomImg(cover)
                    .setThemeId(themeId)
                    .build()),
            CreateRoomMapper,
            RoomMessage.RoomCreateResp::class
    )

    /**
     * Right holds whether the room is followed after the call, as the server answers.
     */
    fun toggleSubscribe(roomId: String, subscribe: Boolean, account: Account) = handle(
            hiveService.followRoom(RoomMessage.RoomSubscribeReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setRoomId(roomId)
                    .setFollow(subscribe)
                    .build()),
            RoomSubscribeResponseMapper,
            RoomMessage.RoomSubscribeResp::class
    )

    // Seat requests: the target user and the seat travel with the command.
    fun applySeat(roomId: String, targetUserId: String, seatIdx: SeatIdx, account: Account) =
            controlSeat(SeatControlReq.CMD.APPLY, roomId, targetUserId, seatIdx, account)

    fun cancelApply(roomId: String, targetUserId: String, seatIdx: SeatIdx, account: Account) =
            controlSeat(SeatControlReq.CMD.CANCEL_APPLY, roomId, targetUserId, seatIdx, account)

    fun takenSeat(roomId: String, targetUserId: String, seatIdx: SeatIdx, account: Account) =
            controlSeat(SeatControlReq.CMD.TAKE, roomId, targetUserId, seatIdx, account)

    fun releaseSeat(roomId: String, targetUserId: String, seatIdx: SeatIdx, account: Account) =
            controlSeat(SeatControlReq.CMD.RELEASE, roomId, targetUserId, seatIdx, account)

    fun disableMic(roomId: String, targetUserId: String, seatIdx: SeatIdx, account: Account) =
            controlSeat(SeatControlReq.CMD.DISABLE_MIC, roomId, targetUserId, seatIdx, account)

    fun enableMic(roomId: String, targetUserId: String, seatIdx: SeatIdx, account: Account) =
            controlSeat(SeatControlReq.CMD.ENABLE_MIC, roomId, targetUserId, seatIdx, account)

    private fun controlSeat(cmd: SeatControlReq.CMD, roomId: String, targetUserId: String, seatIdx: SeatIdx, account: Account) = handle(
            hiveService.modifySeat(SeatControlReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setRoomId(roomId)
                    .setTargetUid(targetUserId)
                    .setSeatIdx(seatIdx.idx)
                    .setCmd(cmd)
                    .build()),
            SeatControlMapper,
            RoomMessage.SeatControlResp::class
    )

    // Member requests, for room managers.
    fun block(account: Account, roomExternalId: String, userId: String) =
            controlMember(RoomMemberControlReq.CMD.BLOCK, account, roomExternalId, userId)

    fun unblock(account: Account, roomExternalId: String, userId: String) =
            controlMember(RoomMemberControlReq.CMD.UNBLOCK, account, roomExternalId, userId)

    fun authorizeAdmin(account: Account, roomExternalId: String, userId: String) =
            controlMember(RoomMemberControlReq.CMD.AUTHORIZE_ADMIN, account, roomExternalId, userId)

    fun withdrawAdmin(account: Account, roomExternalId: String, userId: String) =
            controlMember(RoomMemberControlReq.CMD.WITHDRAW_ADMIN, account, roomExternalId, userId)

    private fun controlMember(cmd: RoomMemberControlReq.CMD, account: Account, roomId: String, userId: String) = handle(
            hiveService.modifyMember(RoomMemberControlReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setRoomId(roomId)
                    .setTargetUid(userId)
                    .setCmd(cmd)
                    .build()),
            RoomMemberControlMapper,
            RoomMessage.RoomMemberControlResp::class
    )

    // Room requests, for room managers.
    fun closeRoom(account: Account, roomExternalId: String) = controlRoom(account, roomExternalId, RoomControlReq.CMD.CLOSE)

    fun lockRoom(account: Account, roomExternalId: String, password: String) =
            controlRoom(account, roomExternalId, RoomControlReq.CMD.LOCK) { setPassword(password) }

    fun unlockRoom(account: Account, roomExternalId: String) = controlRoom(account, roomExternalId, RoomControlReq.CMD.UNLOCK)

    fun setTitle(account: Account, roomExternalId: String, title: String) =
            controlRoom(account, roomExternalId, RoomControlReq.CMD.SET_TITLE) { setTitle(title) }

    fun muteAll(account: Account, roomExternalId: String) = controlRoom(account, roomExternalId, RoomControlReq.CMD.MUTE_ALL)

    fun deMuteAll(account: Account, roomExternalId: String) = controlRoom(account, roomExternalId, RoomControlReq.CMD.DEMUTE_ALL)

    fun updateRoomCover(roomExternalId: String, cover: String, account: Account = Account.current()) =
            controlRoom(account, roomExternalId, RoomControlReq.CMD.SET_COVER) { setRoomImg(cover) }

    fun setRoomFlag(roomId: String, enable: Boolean, account: Account) =
            controlRoom(account, roomId, if (enable) RoomControlReq.CMD.ENABLE else RoomControlReq.CMD.DISABLE)

    fun enableChatRoom(roomId: String, account: Account) = setRoomFlag(roomId, true, account)

    private fun controlRoom(account: Account, roomId: String, cmd: RoomControlReq.CMD, fill: RoomControlReq.Builder.() -> Unit = {}) = handle(
            hiveService.modifyRoom(RoomControlReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setRoomId(roomId)
                    .setCmd(cmd)
                    .apply(fill)
                    .build()),
            { resp: RoomMessage.RoomControlResp ->
                when (resp.status) {
                    RoomMessage.RoomControlResp.STATUS.OK -> Either.Right(Unit)
                    RoomMessage.RoomControlResp.STATUS.TOKEN_INVALID -> Either.Left(TokenInvalidError)
                    RoomMessage.RoomControlResp.STATUS.PERMISSION_DENIED -> Either.Left(Failure.NoPermission)
                    else -> Either.Left(Failure.OperationFailed(cmd.name))
                }
            },
            RoomMessage.RoomControlResp::class
    )

    // Seat funds (gifts counted per seat), for room managers.
    fun resetSeatFunds(account: Account, roomExternalId: String, seatIdx: Int) =
            controlSeatFunds(account, roomExternalId, SeatFundControlReq.CMD.RESET, seatIdx)

    fun startSeatFunds(account: Account, roomExternalId: String) = controlSeatFunds(account, roomExternalId, SeatFundControlReq.CMD.START)

    fun pauseSeatFunds(account: Account, roomExternalId: String) = controlSeatFunds(account, roomExternalId, SeatFundControlReq.CMD.PAUSE)

    fun stopSeatFunds(account: Account, roomExternalId: String) = controlSeatFunds(account, roomExternalId, SeatFundControlReq.CMD.STOP)

    private fun controlSeatFunds(account: Account, roomId: String, cmd: SeatFundControlReq.CMD, seatIdx: Int = 0) = handle(
            hiveService.controlSeatFund(SeatFundControlReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setRoomId(roomId)
                    .setSeatIdx(seatIdx)
                    .setCmd(cmd)
                    .build()),
            SeatFundControlMapper,
            RoomMessage.SeatFundControlResp::class
    )

    /**
     * Right holds the room's order count and when it expires.
     */
    fun dispatchOrder(account: Account, roomId: String, skillId: Int, skillTitle: String, gender: Gender, description: String) = handle(
            hiveService.dispatchOrder(RoomMessage.OrderDispatchReq.newBuilder()
                    .setUid(account.uid)
                    .setToken(account.token)
                    .setRoomId(roomId)
                    .setSkillId(skillId)
                    .setSkillTitle(skillTitle)
                    .setGender(gender.name)
                    .setDescription(description)
                    .build()),
            DispatchOrderMapper,
            RoomMessage.OrderDispatchResp::class
    )

    /**
     * The income of each day of the month; a reply whose code is not 0 is a Failure with its msg.
     */
    fun getIncomeSummary(token: String, userId: String, roomId: String, year: Int, month: Int): Either<Failure, List<IncomePOJO>> =
            @Suppress("UNCHECKED_CAST")
            handle(hiveService.getIncomeSummary("Android", userId, token, roomId, year, month), JSONBasePOJO::class as KClass<JSONBasePOJO<List<IncomePOJO>>>) { it }
                    .flatMap { if (it.code == 0) Either.Right(it.data) else Either.Left(Failure.BaseMessage(it.msg)) }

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
}
