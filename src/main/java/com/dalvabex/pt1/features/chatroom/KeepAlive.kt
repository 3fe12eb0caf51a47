/*
 * Keeps one OkHttp WebSocket open to a heartbeat server while the user is logged in, and reports
 * the user's room, seat and wait-queue status over it as protobuf binary frames. Login status
 * changes drive init and onLogout. init moves a ConnectionState machine through prepare (fetch and
 * cache the address), createRequest and newWebSocket, and the listener callbacks then move it to
 * Connected, Closing, closed or back to Prepared for a backoff retry. Every public room method
 * funnels into sendRegister, which sends only while Connected. lastRequest is shared by all of
 * them, so a reopened socket re-registers the latest status and a confirmed identical status is
 * not sent again.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.ServerType
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.network.OkHttpClientFactory
import com.dalvabex.pt1.util.LogUtil
import com.dalvabex.pt1.util.getByFetch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import peldalin.RoomMessage
import kotlin.math.pow

class KeepAlive(private val umbrellaAPI: UmbrellaAPI, private val login: Login) {

    private val okHttpClient = OkHttpClientFactory.createTlsClient()
    private var webSocket: WebSocket? = null
    private var reconnectCount = 0
    private var state: ConnectionState = ConnectionState.UnLoggedIn
    /**
     * The most recent status sent or about to be sent: onOpen replays it, reconnect reuses it, and
     * a binary frame from the server marks it confirmed.
     */
    private var lastRequest = UserChatState("-1")
    /**
     * Fetched once in prepare and never reset in this class, so every later connect and reconnect
     * reuses the same address.
     */
    private var heartbeatAddress: String? = null
    private val listeners = mutableSetOf<ChatRoomAction>()

    init {
        // observeForever keeps this subscription for the object's lifetime: a login connects and
        // registers the idle room with no seat, and a logout tears the connection down.
        login.statusLiveData.observeForever{
            if (it.isLogined()) {
                init(KeepAliveTags.idleRoomId, SeatIdx.NO_SEAT, false)
            } else if (it.isUnLogin()) {
                onLogout()
            }
        }
    }

    /**
     * Closes only a pending or open socket, but the state always ends as UnLoggedIn, from which
     * init can start over.
     */
    fun onLogout() {
        LogUtil.i(KeepAliveTags.logTag, "state=$state, onLogout()")
        when (state) {
            ConnectionState.Connecting, ConnectionState.Connected -> close(CloseCode.LOGOUT)
            else -> {}
        }
        state = ConnectionState.UnLoggedIn
    }

    fun sendRegister(roomId: String, seatIdx: SeatIdx = SeatIdx.NO_SEAT, isInWaitQueue: Boolean = false) {
        // Calls made before the socket opens are dropped, not queued; onOpen sends only
        // lastRequest.
        if (!isConnected()) {
            return
        }
        webSocket?.let {
            sendRegisterFrame(it, roomId, seatIdx, isInWaitQueue)
        }
    }

    fun reportCurrentRoom() {
        // Re-sends the saved status; sendRegisterFrame skips it if the server already confirmed an
        // equal one.
        sendRegister(lastRequest.roomId, lastRequest.seatIdx, lastRequest.isInWaitQueue)
    }

    fun leaveRoom() {
        sendRegister(KeepAliveTags.idleRoomId)
    }

    fun enterRoom(roomId: String) {
        sendRegister(roomId)
    }

    fun leaveSeat(roomId: String) {
        sendRegister(roomId, SeatIdx.NO_SEAT)
    }

    fun enterWaitQueue(roomId: String) {
        sendRegister(roomId, SeatIdx.NO_SEAT, true)
    }

    fun updateSeat(roomId: String, seatIdx: SeatIdx = SeatIdx.NO_SEAT) {
        sendRegister(roomId, seatIdx, false)
    }

    fun takeSeat(roomId: String, seatIdx: SeatIdx) {
        sendRegister(roomId, seatIdx)
    }

    fun init(
        roomId: String = KeepAliveTags.idleRoomId,
        seatIdx: SeatIdx = SeatIdx.NO_SEAT,
        isInWaitQueue: Boolean = false
    ) {
        LogUtil.i(KeepAliveTags.logTag, "state=${state}, init($roomId, $seatIdx, $isInWaitQueue)")
        // Leaving UnLoggedIn first advances the state one step, so a fresh login can reach the
        // connect path.
        if (state == ConnectionState.UnLoggedIn) {
            state = state.nextState
        }

        // Connected re-registers without returning, so the coroutine below still runs:
        // createKeepAliveWebSocket returns at once and reportCurrentRoom resends lastRequest.
        // Closed states are reset to Prepared so a new socket is opened, and in-progress states
        // return.
        when (state) {
            ConnectionState.UnLoggedIn -> return
            ConnectionState.Connecting -> return
            ConnectionState.Connected -> {
                sendRegister(roomId, seatIdx, isInWaitQueue)
            }
            ConnectionState.Initializing -> return
            ConnectionState.Initialized -> return
            ConnectionState.ClosedNormal, ConnectionState.Closing, ConnectionState.ClosedOnError ->
                state = ConnectionState.Prepared
            ConnectionState.Preparing -> return
            else -> {}
        }

        // After a new socket is requested, the state is usually still Connecting, so
        // reportCurrentRoom sends nothing and the status reaches the server through onOpen.
        CoroutineScope(Dispatchers.Default).launch {
            createKeepAliveWebSocket(roomId, seatIdx, isInWaitQueue)
            reportCurrentRoom()
        }
    }

    private suspend fun prepare() {
        LogUtil.i(KeepAliveTags.logTag, "state=${state}, prepare()")

        // Proceeds only when Preparing is the next step, so calls from any other state do nothing.
        val nextState = state.nextState
        if (nextState != ConnectionState.Preparing) {
            return
        }
        state = ConnectionState.Preparing

        if (heartbeatAddress == null) {
            val account = login.currentAccount
            if (account == null) {
                 state = ConnectionState.UnLoggedIn
                return
            }
            // A null fetch result leaves the address unset, which falls into the failure branch
            // below.
            getByFetch { umbrellaAPI.getServerAddr(account) }?.let {
                heartbeatAddress = it[ServerType.HeartBeat]
            }
        }

        if (heartbeatAddress.isNullOrBlank()) {
            LogUtil.d(KeepAliveTags.logTag, "createKeepAliveWebSocket cannot get heartbeat server addr")
            // The failure transition for Preparing must be non-null, or this throws.
            state = state.nextStateOnFailure!!
            return
        }

        state = state.nextState
        LogUtil.i(KeepAliveTags.logTag, "state=${state}, get heartbeat server address: $heartbeatAddress")
    }

    private suspend fun createKeepAliveWebSocket(roomId: String, seatIdx: SeatIdx, isInWaitQueue: Boolean) {
        when (state) {
            ConnectionState.UnLoggedIn -> return
            ConnectionState.Preparing, ConnectionState.Initializing, ConnectionState.Initialized -> return
            ConnectionState.Connecting, ConnectionState.Connected -> return
            // This first pass only runs prepare from UnPrepared, and it returns for any state that
            // is already preparing, initializing, connecting or connected.
            ConnectionState.UnPrepared -> prepare()
            else -> {}
        }

        when (state) {
            // lastRequest is set before newWebSocket so that onOpen can replay this status once
            // the socket opens.
            ConnectionState.Prepared, ConnectionState.Closing, ConnectionState.ClosedNormal, ConnectionState.ClosedOnError -> {
                val req = createRequest()
                if (req != null) {
                    // Overwrites whatever state createRequest advanced to.
                    state = ConnectionState.Connecting
                    lastRequest = UserChatState(roomId, seatIdx, isInWaitQueue)
                    webSocket = okHttpClient.newWebSocket(req, webSocketListener)
                }
            }
            else -> {}
        }
    }

    private fun close(code: CloseCode) {
        when (state) {
            ConnectionState.Connecting, ConnectionState.Connected -> {
                // Clearing the field before closing makes onClosing and onClosed ignore this
                // socket by identity. The idle registration sent first tells the server the user
                // has left the room.
                state = ConnectionState.Closing
                webSocket?.let {
                    webSocket = null
                    try {
                        sendRegisterFrame(it, KeepAliveTags.idleRoomId, SeatIdx.NO_SEAT, false)
                        it.close(code.code, code.reason)
                        LogUtil.i(KeepAliveTags.logTag, "websocket closed, code=$code")
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            // No socket exists yet in these states, so only the state is marked closed.
            ConnectionState.Preparing, ConnectionState.Prepared, ConnectionState.Initializing, ConnectionState.Initialized ->
                state = ConnectionState.ClosedNormal
            else ->{}
        }
    }

    private fun isConnected(): Boolean {
        return state == ConnectionState.Connected
    }

    private fun reconnect() {
        // Only onFailure calls this, and only after moving to Prepared.
        if (state != ConnectionState.Prepared) { return }

        if (!login.isLoggedIn()) {
                state = ConnectionState.UnLoggedIn
            return
        }

        CoroutineScope(Dispatchers.Default).launch {
            // exponential backoff in seconds, capped at 1024
            val delaySeconds = 2.0.pow(reconnectCount).toLong()
            // Worked values: reconnectCount 0 waits 1 s, 3 waits 8 s and 10 reaches 1024 s. A
            // count of 12 gives 4096, which is capped to 1024 s. onOpen resets the count to 0.
            val recoveryTimeout = minOf(delaySeconds, 1024L) * 1000
            delay(recoveryTimeout)
            reconnectCount += 1
            createKeepAliveWebSocket(lastRequest.roomId, lastRequest.seatIdx, lastRequest.isInWaitQueue)
        }
    }

    private val webSocketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // A socket that close() dropped or a newer one replaced is ignored. The socket just
            // created may open before newWebSocket's result is stored, so a null field counts as it.
            val current = this@KeepAlive.webSocket
            if (state != ConnectionState.Connecting || (current != null && current !== webSocket)) return
            state = ConnectionState.Connected
            // Replays the saved status so the server knows the room right after each connect or
            // reconnect; listeners run only after it is sent.
            sendLastRequest(webSocket, lastRequest)
            for (listener in listeners) {
                listener.execute()
            }
            reconnectCount = 0
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            // a binary frame from the server confirms the last registration
            lastRequest.isConfirmed = true
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            LogUtil.i(KeepAliveTags.logTag, "state=${state}, webSocket.onClosing($code, $reason)")
            // Events from a socket the field no longer holds, such as one that close() dropped,
            // are ignored.
            if (webSocket !== this@KeepAlive.webSocket) return
            state = ConnectionState.Closing
            this@KeepAlive.webSocket = null
            val logContent = "webSocket closing: $reason, $code"
            LogUtil.i(KeepAliveTags.logTag, logContent)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            LogUtil.i(KeepAliveTags.logTag, "state=${state}, webSocket.onClosed($code, $reason)")
            // Same identity rule: if onClosing already cleared the field for this socket, this
            // also returns early.
            if (webSocket !== this@KeepAlive.webSocket) return
            state = ConnectionState.ClosedNormal
            this@KeepAlive.webSocket = null
            val logContent = "webSocket closed: $reason, $code"
            LogUtil.i(KeepAliveTags.logTag, logContent)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Unlike the close callbacks, this reacts by state alone. A connected socket falls
            // back to Prepared so a retry follows, and a closing one ends as ClosedOnError with no
            // retry.
            when (state) {
                ConnectionState.Connecting -> state = ConnectionState.Connecting.nextStateOnFailure!!
                ConnectionState.Connected -> state = ConnectionState.Prepared
                ConnectionState.Closing -> state = ConnectionState.ClosedOnError
                else -> assert(false)
            }

            if (state != ConnectionState.Prepared) { return }
            try {
                // Dropping pooled connections makes the retry open a fresh connection instead of
                // reusing one that may be broken.
                okHttpClient.connectionPool().evictAll()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            reconnect()
        }
    }

    private fun createRequest(): Request? {
        // Requires Initializing to be the next step. On success the state advances once more, and
        // the caller then sets Connecting.
        if (state.nextState != ConnectionState.Initializing) {
            return null
        }
        state = ConnectionState.Initializing
        val addr = heartbeatAddress
        if (addr == null) {
            // Without an address, prepare has to run again before a request can be built.
            state = ConnectionState.UnPrepared
            return null
        }
        val ret = try {
            // Request.Builder.url throws IllegalArgumentException for a string that is not an
            // http, https, ws or wss URL.
            Request.Builder().url(addr).build()
        } catch (e: Throwable) {
            state = state.nextStateOnFailure!!
            e.printStackTrace()
            return null
        }

        state = state.nextState
        return ret
    }

    private fun sendLastRequest(ws: WebSocket, u: UserChatState) {
        sendRegisterFrame(ws, u.roomId, u.seatIdx, u.isInWaitQueue)
    }

    private fun sendRegisterFrame(ws: WebSocket, roomId: String, seatIdx: SeatIdx = SeatIdx.NO_SEAT, isInWaitQueue: Boolean = false) {
        val u = UserChatState(roomId, seatIdx, isInWaitQueue)
        // The frame is skipped only when an equal status is already confirmed; an equal but
        // unconfirmed status is sent again.
        if (lastRequest.isConfirmed && lastRequest == u) {
            LogUtil.i(KeepAliveTags.logTag, "skip duplicate notify: $u")
            return
        }

        val account = login.currentAccount
        // Without an account no frame is sent and lastRequest is left unchanged.
        if (account != null) {
            val uid = account.uid
            val msg = RoomMessage.KeepAliveRegister.newBuilder()
                .setUid(uid)
                .setRoomId(roomId)
                .setSeatIdx(seatIdx.idx)
                .setInWaitq(isInWaitQueue)
                .build()
            try {
                ws.send(ByteString.of(*msg.toByteArray()))
                // lastRequest becomes a new object, so the next binary frame's confirmation
                // applies to this status.
                lastRequest = u
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The code and reason are passed to WebSocket.close; only LOGOUT is used in this class.
     */
    enum class CloseCode(val code: Int, val reason: String) {
        FINISH(1000, "finish"),
        LOGOUT(1001, "logout"),
        InvaildStatus(1002, "Invaild Status")
    }
}
