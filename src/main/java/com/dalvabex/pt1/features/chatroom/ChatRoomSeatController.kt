/*
 * Keeps a chat room's seat map, the current user's own seat, that user's mic state and the
 * seat-apply queue in LiveData, and sends seat and mic operations to hiveAPI. Server loads
 * (loadSeatsAndQueueInfo) and notifications (onSeatChanged, onWaitQueueChanged) update the Seat
 * objects held by chatRoomStateModel.roomDetails in place, then republish the map. mySeat is a
 * mediator over the seat map and seatChanges, and it in turn drives micStateMediator and
 * queuePositionLive. chatRoomStateModel is lateinit, so attachStateModel or resetForRoom must run
 * before any method that reads it, and only attachStateModel wires the mediators. A private lock
 * object guards map and queue updates and the checks done before taking or applying for a seat.
 */
package com.dalvabex.pt1.features.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.MicState
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatState
import com.dalvabex.pt1.features.chatroom.message.RoomFundsNotification
import com.dalvabex.pt1.features.chatroom.message.SeatChangeNotification
import com.dalvabex.pt1.features.chatroom.message.TopRankUpdatedNotification
import com.dalvabex.pt1.features.chatroom.message.WaitQueueNotification
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * manageAPI is only a constructor parameter; seat loads go through chatRoomStateModel.manageApi
 * instead.
 */
class ChatRoomSeatController(
        manageAPI: ChatRoomRepository<String>,
        private val hiveAPI: HiveAPI,
        private val login: Login
) {

    private val logTag = "Log.TAG_ChatRoomSeatController"

    private lateinit var chatRoomStateModel: ChatRoomStateModel

    // 并发控制的锁
    private class SeatLock()

    /**
     * SeatLock has no members and serves only as the monitor for the synchronized blocks below.
     */
    private val lock = SeatLock()

    /**
     * Always republishes the same map instance from roomDetails, whose Seat values are mutated in
     * place; setting the same instance still notifies observers.
     */
    private val mutableSeatsMap = MutableLiveData<Map<SeatIdx, Seat>>()
    val seatsMapData: LiveData<Map<SeatIdx, Seat>> = mutableSeatsMap

    /**
     * Single-seat updates; mySeat listens to this as well as to the whole map.
     */
    private val mutableSeatChanges = MutableLiveData<Seat>()
    val seatChanges:LiveData<Seat> = mutableSeatChanges

    //座位申请队列
    private val mutableApplyQueue = MutableLiveData<List<SeatQueueItem>>()
    /**
     * Ordered list of seat applications; a user's index plus one is their queue position.
     */
    val applyQueue: LiveData<List<SeatQueueItem>> = mutableApplyQueue

    /**
     * Set by loadSeatsAndQueueInfo and onRoomFundsChanged; isQueueStatusActive reads its showFunds
     * flag.
     */
    val queueStatus = MutableLiveData<RoomFunds>()

    //我的座位
    val mySeat = MediatorLiveData<Seat>()

    //麦的静音状态
    private var micMuted: Boolean = true

    /**
     * Recomputed from getMicState whenever mySeat changes and at the end of each updateMyMicState.
     */
    private val micStateMediator = MediatorLiveData<MicState>()
    val micStateLive: LiveData<MicState> = micStateMediator

    //当前排麦序号
    val queuePositionLive = MediatorLiveData<Int>()

    /**
     * The queue starts as an empty list rather than null, and the mic starts DISABLED to match
     * micMuted being true.
     */
    init {
        mutableApplyQueue.value = mutableListOf()
        micStateMediator.value = MicState.DISABLED
    }

    /**
     * 离开麦位
     */
    private fun getOff() {
        // currentSeat is the snapshot of the user's seat taken before the latest map update, so
        // this only acts if the user was seated; updateMySeat(null) compares that seat's old mic
        // state with null and shuts the mic if it was OPEN or MUTED.
        currentSeat?.let {
            AppLog.logInfo(logTag, "getOff from current seat ${it.idx}")
            micMuted = true
            updateMySeat(null)

            //心跳注册为无麦位
            chatRoomStateModel.keepAlive.leaveSeat(chatRoomStateModel.roomId)
        }
    }

    /**
     * 关闭我的麦
     */
    fun disableMyMic() {
        chatRoomStateModel.rtcVoiceEngine.disableMic()
    }

    /**
     * 恢复我的麦静音状态
     */
    fun restoreMyMic() {
        // Re-enables the engine mic with the remembered mute flag, so a user who had muted comes
        // back muted.
        chatRoomStateModel.rtcVoiceEngine.enableMic(micMuted)
    }

    /**
     * 解除静音
     */
    fun unmuteMyMic() {
        findMySeat()?.apply {
            // Only acts when the derived state is MUTED, meaning the seat's mic is enabled and
            // micMuted is true; the report is still sent for any seated user, even when nothing
            // changed.
            if (this@ChatRoomSeatController.getMicState() == MicState.MUTED) {
                chatRoomStateModel.rtcVoiceEngine.unmuteMic()
                micMuted = false
                micStateMediator.value = MicState.OPEN
            }
            TalkingDataHelper.reportUnMuteMic(chatRoomStateModel.roomId, idx)
        }
    }

    /**
     * 静音
     */
    fun muteMyMic() {
        findMySeat()?.apply {
            // This checks the seat's own micState field, not getMicState(); the report is sent
            // whenever the user is seated.
            if (micState == MicState.OPEN) {
                chatRoomStateModel.rtcVoiceEngine.muteMic()
                micMuted = true
                micStateMediator.value = MicState.MUTED
            }
            TalkingDataHelper.reportMuteMic(chatRoomStateModel.roomId, idx)
        }
    }

    /**
     * Both getters read roomDetails on each call, so they always reflect the in-place updates.
     */
    fun getSeatsMap2(): Map<SeatIdx, Seat> = chatRoomStateModel.roomDetails.seatsMap

    fun getSeats2(): List<Seat> = chatRoomStateModel.roomDetails.seats


    fun releaseAllSeats() {
        // Admin only; sends one releaseSeat per guest seat index from getSeatsUpTo(guestSeatNum)
        // without waiting, and the results are not checked.
        if (!chatRoomStateModel.isAdmin()) return
        val account = login.getCurrentAccount() ?: return
        CoroutineScope(Dispatchers.IO).launch {
            SeatIdx.getSeatsUpTo(chatRoomStateModel.guestSeatNum).forEach { seatIdx ->
                hiveAPI.releaseSeat(chatRoomStateModel.roomId, account.userId, seatIdx, account)
            }
        }
    }

    fun refreshSeatsMap() {
        mutableSeatsMap.value = getSeatsMap2()
    }

    /**
     * A null position means the user is not queued; it is cleared as soon as mySeat becomes
     * non-null.
     */
    fun hasQueuePosition(): Boolean = queuePositionLive.value != null

    fun isQueueStatusActive(): Boolean = queueStatus.value?.showFunds == true

    fun loadSeatsAndQueueInfo() {
        val externalRoomId = chatRoomStateModel.externalRoomId2
        // A null or blank external id stops the load and is only logged and reported.
        if (externalRoomId.isNullOrBlank()) {
            val message = "externalRoomId is empty while loading seats and queue of room(${chatRoomStateModel.roomId})"
            AppLog.logDebug(logTag, message)
            TalkingDataHelper.reportDebugMonitor("loadSeatsAndQueueInfo", msg = message)
            return
        }
        chatRoomStateModel.fetchAndShowSuspend(
                {
                    chatRoomStateModel.manageApi.getSeatsAndQueue(externalRoomId)
                },
                { seatsQueue ->
                    AppLog.logInfo(logTag, "loaded seats and queue: $seatsQueue")
                    val loadedSeats = seatsQueue.seats
                    val loadedApplyQueue = seatsQueue.queue
                    synchronized(lock) {
                        // Snapshots the user's seat before merging, because the merge mutates the
                        // same Seat objects; getOff and updateMySeat use this snapshot as the
                        // previous state.
                        currentSeat = findMySeat()?.clone()
                        // Only indices already in the local map are updated; loaded seats with
                        // unknown indices are ignored.
                        loadedSeats.values.forEach { seat ->
                            getSeatsMap2()[seat.idx]?.updateBy(seat)
                        }
                        mutableSeatsMap.value = getSeatsMap2()
                        mutableApplyQueue.value = loadedApplyQueue
                        queueStatus.value = seatsQueue.roomFunds

                        //房主在粉丝电台中直接上主持麦位
                        if (chatRoomStateModel.isOwner()
                                && chatRoomStateModel.roomDetails.isFansRadio) {
                            // permitAll=true skips the admin check in takeSeat; takeSeat takes the
                            // same lock again, which a reentrant JVM monitor allows when it runs
                            // on this controller.
                            chatRoomStateModel.seatController.takeSeat(SeatIdx.host(), true)
                        }
                    }
                    // Ranking update runs outside the lock, after the seat and queue values have
                    // been published.
                    chatRoomStateModel.onRankingsUpdated(TopRankUpdatedNotification(seatsQueue.topRanks))
                    AppLog.logInfo(logTag, "updated seats and queue value")
                }
        )
    }

    /**
     * 释放我的麦位
     */
    fun releaseMySeat() {
        // The mic is shut before the release request, and the release is only sent while the user
        // holds a seat.
        disableMyMic()
        if (hasSeat()) {
            releaseSeat(getMySeatIdx())
        }
    }

    /**
     * 我的麦状态
     */
    fun getMicState(): MicState = when (findMySeat()?.micEnabled) {
        true -> when (micMuted) {
            true -> MicState.MUTED
            false -> MicState.OPEN
        }
        false, null -> MicState.DISABLED
    }

    /**
     * 是否有自己麦位
     */
    fun hasSeat(): Boolean {
        return findMySeat() != null
    }

    /**
     * 获取我的座位序号
     */
    fun getMySeatIdx(): SeatIdx {
        // NO_SEAT is the sentinel for an unseated user, and releaseSeat and the mic calls return
        // early on it.
        return findMySeat()?.idx ?: SeatIdx.NO_SEAT
    }

    /**
     * 返回排麦人序号
     */
    fun getQueuePosition() = queuePositionLive.value ?: 0

    /**
     * An entry that names the user but is not occupied does not count as their seat.
     */
    fun findMySeat(): Seat? {
        return getSeats2().find {
            login.isCurrentUser(it.userId) && it.isOccupied
        }
    }

    // life cycle

    fun onRoomEntered(chatRoomStateModel: ChatRoomStateModel) {
        resetForRoom(chatRoomStateModel)
    }

    fun onRoomSwitched(chatRoomStateModel: ChatRoomStateModel) {
        // The old room's seat and application are dropped before resetForRoom swaps the model;
        // both calls read roomId from the current model, so they must come first.
        if (hasSeat()) releaseMySeat()
        if (hasQueuePosition()) cancelSeatApply()
        resetForRoom(chatRoomStateModel)
    }

    /**
     * 绑定到ChatRoomStateModel
     */
    fun attachStateModel(chatRoomStateModel: ChatRoomStateModel) {
        this.chatRoomStateModel = chatRoomStateModel

        // The map is published before the bindings, so mySeat derives from this room's seats once
        // it is observed; a second call would add the same sources again with new observer
        // instances, which addSource rejects.
        refreshSeatsMap()
        bindSeatSources()
        bindMySeatMic()
        bindQueuePosition()
    }

    /**
     * 重置房间状态
     */
    fun resetForRoom(chatRoomStateModel: ChatRoomStateModel) {
        // Does not rebind, because the mediators keep their sources; mySeat is cleared directly,
        // so getOff and its keep-alive call are not run here.
        this.chatRoomStateModel = chatRoomStateModel

        refreshSeatsMap()
        mySeat.value = null
        micMuted = true
        micStateMediator.value = MicState.DISABLED
        queuePositionLive.value = null
    }

    private fun bindMySeatMic() {
        micStateMediator.addSource(mySeat) {
            micStateMediator.value = getMicState()
        }
    }

    private fun bindSeatSources() {
        // When the whole map is republished, an occupied seat for the user runs onMySeatOccupied;
        // otherwise getOff runs, which does nothing if currentSeat is null.
        mySeat.addSource(seatsMapData) {
            val mySeat = it.values.find { login.isCurrentUser(it.userId) && it.isOccupied }
            if (mySeat != null) {
                onMySeatOccupied(mySeat)
            } else {
                getOff()
            }
        }
        // Own seat changes follow occupancy, and a change by another user to the index in
        // currentSeat also counts as leaving it.
        mySeat.addSource(seatChanges) {
            if (it != null) {
                if (login.isCurrentUser(it.userId)) {
                    if (it.isOccupied) {
                        onMySeatOccupied(it)
                    } else {
                        getOff()
                    }
                } else {
                    //其他人变更了我的麦位
                    if (currentSeat != null && it.idx == currentSeat!!.idx) {
                        getOff()
                    }
                }
            }
        }
    }

    private fun bindQueuePosition() {
        // 排麦
        queuePositionLive.addSource(applyQueue, QueuePositionObserver(chatRoomStateModel, this))
        queuePositionLive.addSource(mySeat) {
            // Taking a seat clears the queue position; a null mySeat leaves it to the queue
            // observer.
            if (it != null) queuePositionLive.value = null
        }
    }

    // API operations
    fun cancelAllSeatApplies() {
        val account = login.getCurrentAccount() ?: return
        // Sends cancelApply for every queued entry with that entry's user and seat, reading the
        // queue inside the IO coroutine; this returns before any call finishes.
        CoroutineScope(Dispatchers.IO).launch {
            applyQueue.value?.forEach {
                hiveAPI.cancelApply(chatRoomStateModel.roomId, it.userInfo.userId, it.seatIdx, account)
            }
        }
    }

    suspend fun cancelAllSeatAppliesSync() {
        val account = login.getCurrentAccount() ?: return
        // The same loop as cancelAllSeatApplies, but it suspends until every cancel call has
        // returned.
        withContext(Dispatchers.IO) {
            applyQueue.value?.forEach {
                hiveAPI.cancelApply(chatRoomStateModel.roomId, it.userInfo.userId, it.seatIdx, account)
            }
        }
    }

    fun cancelSeatApply() {
        synchronized(lock) {
            val account = login.getCurrentAccount() ?: return
            // Only the first queue entry belonging to the current user is cancelled.
            applyQueue.value?.find {
                login.isCurrentUser(it.userInfo.userId)
            }?.let {
                callHiveSeatOperation(it.seatIdx, account.userId, hiveAPI::cancelApply)
                TalkingDataHelper.reportCancelApplySeat(chatRoomStateModel.roomId, it.seatIdx)
            }
        }
    }

    suspend fun releaseAllSeatsSync() {
        if (!chatRoomStateModel.isAdmin()) return
        val account = login.getCurrentAccount() ?: return
        // async followed by await makes the caller suspend until every guest seat release has
        // returned.
        CoroutineScope(Dispatchers.IO).async {
            SeatIdx.getSeatsUpTo(chatRoomStateModel.guestSeatNum).forEach { seatIdx ->
                hiveAPI.releaseSeat(chatRoomStateModel.roomId, account.userId, seatIdx, account)
            }
        }.await()
    }

    /**
     * 更新我的的座位信息
     */
    private fun updateMySeat(mySeat: Seat?) {
        mySeat?.apply {
            // Kotlin assert only runs when JVM assertions are enabled.
            assert(login.isCurrentUser(this.userId))
        }
        // The old state comes from the currentSeat snapshot, not from the previous mySeat value.
        val oldMicState = currentSeat?.micState
        this.mySeat.value = mySeat
        updateMyMicState(oldMicState, mySeat?.micState)
    }


    /**
     * Examples: OPEN to DISABLED shuts the engine mic and sets micMuted; DISABLED to OPEN restores
     * the mic with the stored flag; OPEN to MUTED leaves the engine alone. The published state is
     * recomputed in every case.
     */
    private fun updateMyMicState(oldMicState: MicState?, newMicState: MicState?) {
        AppLog.logInfo(logTag, "updateMyMicState from $oldMicState to $newMicState")
        when (oldMicState) {
            MicState.OPEN -> when (newMicState) {
                MicState.DISABLED, MicState.UNKNOWN, null -> {
                    disableMyMic()
                    micMuted = true
                }
                else -> Unit
            }
            MicState.MUTED -> when (newMicState) {
                MicState.DISABLED, MicState.UNKNOWN, null -> {
                    disableMyMic()
                    micMuted = true
                }
                else -> Unit
            }
            MicState.DISABLED, MicState.UNKNOWN, null -> {
                when (newMicState) {
                    //静音状态
                    MicState.UNKNOWN, MicState.DISABLED, null -> micMuted = true

                    //允许开麦/静麦
                    MicState.OPEN, MicState.MUTED -> {
                        restoreMyMic()
                    }
                }
            }
        }
        micStateMediator.value = getMicState()
    }

    /**
     * The seat is published first, so the mic state updates before the keep-alive heartbeat is
     * moved to this seat index.
     */
    private fun onMySeatOccupied(mySeat: Seat) {
        updateMySeat(mySeat)

        //维持在麦位上的心跳
        chatRoomStateModel.keepAlive.updateSeat(chatRoomStateModel.roomId, mySeat.idx)

        // 主持人麦位
        if (mySeat.isHostSeat()) {
            chatRoomStateModel.refreshIfNeeded(true)
        }
    }

    //获取用户所在的麦位
    fun getSeatOfUser(userId: String): Seat? {
        // Compares the raw userId, so it works for any user, not only the logged-in one.
        synchronized(lock) {
            return getSeats2().find {
                it.userId == userId && it.isOccupied
            }
        }
    }

    //获取用户的座位序号
    fun getSeatIdxOfUser(userId: String): SeatIdx {
        return getSeatOfUser(userId)?.idx ?: SeatIdx.NO_SEAT
    }

    //  获取seat 更新后的用户信息
    fun getSeatUserInfo(seatIdx: SeatIdx): ChatRoomUserInfo? {
        synchronized(lock) {
            return getSeats2().find {
                it.idx == seatIdx && it.isOccupied
            }?.userInfo
        }
    }

    fun onSeatChanged(notification: SeatChangeNotification) {
        val changedSeat = notification.seat
        // Cloned before updateBy mutates the shared Seat; without the clone, previousSeat would
        // already hold the new state.
        val oldSeat = getSeatsMap2()[changedSeat.idx]?.clone()

        // An index missing from the local map is reported and the notification is dropped.
        if (oldSeat == null) {
            TalkingDataHelper.reportIssue("handleSeatChangeNotification", "handleSeatChangeNotification find seat null of idx(${changedSeat.idx}) in room(" + chatRoomStateModel.roomId + "), changedState(${changedSeat.state})")
            return
        }

        synchronized(lock) {
            currentSeat = findMySeat()?.clone()
            getSeatsMap2()[changedSeat.idx]?.updateBy(changedSeat)

            notification.previousSeat = oldSeat
            mutableSeatsMap.value = getSeatsMap2()
        }

        //  上麦，或原座位上有用户时通知界面
        if (changedSeat.state == SeatState.OCCUPIED || !notification.previousSeat?.userInfo?.nickName.isNullOrBlank()) {
            chatRoomStateModel.messageController.appendMessage(notification)
        }
    }

    fun isUserOnSeat(userId: String): Boolean = getSeatOfUser(userId) != null

    //  关闭指定麦位的麦
    fun disableSeatMic(seatIdx: SeatIdx) {
        // NO_SEAT, unknown and unoccupied seats are ignored, and the call targets the seat's
        // current user.
        if (seatIdx.isNoSeat) return

        val account = login.getCurrentAccount() ?: return
        val seat = getSeatsMap2()[seatIdx]
        if (seat == null || !seat.isOccupied) return
        chatRoomStateModel.operate {
            hiveAPI.disableMic(chatRoomStateModel.roomId, seat.userId, seatIdx, account)
        }
        TalkingDataHelper.reportDisableMic(chatRoomStateModel.roomId, seatIdx)
    }

    fun enableSeatMic(seatIdx: SeatIdx) {
        if (seatIdx.isNoSeat) return

        val account = login.getCurrentAccount() ?: return
        // Occupancy is not checked here; the seat's current userId is sent as it stands.
        val seat = getSeatsMap2()[seatIdx] ?: return
        chatRoomStateModel.operate {
            hiveAPI.enableMic(chatRoomStateModel.roomId, seat.userId, seatIdx, account)
        }
        TalkingDataHelper.reportEnableMic(chatRoomStateModel.roomId, seatIdx)
    }

    /**
     * Written only inside the lock, just before a seat update, as the user's seat before that
     * update.
     */
    private var currentSeat: Seat? = null

    fun releaseSeat(seatIdx: SeatIdx) {
        if (seatIdx.isNoSeat) return
        val account = login.getCurrentAccount() ?: return
        val roomId = chatRoomStateModel.roomId
        // roomId is read before launching, so the request targets the room at call time even if
        // the model is swapped first.
        CoroutineScope(Dispatchers.IO).launch {
            hiveAPI.releaseSeat(roomId, account.userId, seatIdx, account)
        }
        TalkingDataHelper.reportReleaseSeat(chatRoomStateModel.roomId, seatIdx)
    }

    fun onRoomFundsChanged(notification: RoomFundsNotification) {
        queueStatus.value = notification.funds
    }

    //  排麦有变化就更新排麦队列
    fun onWaitQueueChanged(notification: WaitQueueNotification) {
        synchronized(lock) {
            mutableApplyQueue.value = notification.waitQueue
        }
    }

    /**
     * Blocks any further takeSeat while a request is in flight; it is cleared once takenSeat
     * returns.
     */
    private var seatRequestPending: Boolean = false

    fun takeSeat(seatIdx: SeatIdx, permitAll: Boolean = false) {
        synchronized(lock) {
            // Each return inside synchronized leaves the whole function, so the report below only
            // runs after a request was started.
            if (seatRequestPending) return

            val account = login.getCurrentAccount() ?: return
            if (hasSeat()) return
            // seat in lock frame
            val seat = getSeatsMap2()[seatIdx] ?: return
            if (!seat.isOpen()) return

            if (!chatRoomStateModel.isAdmin() && !permitAll) return

            //  主播直接上麦
            seatRequestPending = true
            CoroutineScope(Dispatchers.IO).launch {
                hiveAPI.takenSeat(chatRoomStateModel.roomId, account.userId, seatIdx, account)
                seatRequestPending = false
            }
        }
        TalkingDataHelper.reportTakenSeat(chatRoomStateModel.roomId, seatIdx)
    }

    fun takeSeatForUser(seatIdx: SeatIdx, targetUid: String) {
        synchronized(lock) {
            //  必须先登录
            if (!login.isLoggedIn) return

            // Checks the target user, not the caller, and the caller only needs to be logged in.
            if (isUserOnSeat(targetUid)) return
            // seat in lock frame
            val seat = getSeatsMap2()[seatIdx] ?: return
            if (!seat.isOpen()) return

            callHiveSeatOperation(seatIdx, targetUid, hiveAPI::takenSeat)
        }
        TalkingDataHelper.reportTakenSeat(chatRoomStateModel.roomId, seatIdx)
    }


    fun applySeat(seatIdx: SeatIdx) {
        synchronized(lock) {
            // must login to use hive
            val account = login.getCurrentAccount() ?: return
            if (hasSeat()) return

            //  观众申请上麦，序号超过嘉宾座位数时申请最后一个嘉宾座位
            val applySeatIdx = if (seatIdx.idx > chatRoomStateModel.guestSeatNum) {
                SeatIdx.fromIdx(chatRoomStateModel.guestSeatNum)
            } else {
                seatIdx
            }

            callHiveSeatOperation(applySeatIdx, account.userId, hiveAPI::applySeat)
        }
        TalkingDataHelper.reportApplySeat(chatRoomStateModel.roomId, seatIdx)
    }

    fun cancelApplyOfUser(userId: String) {
        synchronized(lock) {
            // A user with no queue entry causes no call and no report.
            val theUserApply = applyQueue.value?.find { it.userInfo.userId == userId } ?: return
            callHiveSeatOperation(theUserApply.seatIdx, userId, hiveAPI::cancelApply)
            TalkingDataHelper.reportCancelApplySeat(chatRoomStateModel.roomId, theUserApply.seatIdx)
        }
    }

    /**
     * Does nothing without a logged-in account; the account acts as the operator and targetUid as
     * the subject of the call.
     */
    private fun callHiveSeatOperation(seatIdx: SeatIdx, targetUid: String, call: (roomId: String, targetUserId: String, seatIdx: SeatIdx, account: Account) -> Either<Failure, Unit>) {
        login.getCurrentAccount()?.also { account ->
            val roomId = chatRoomStateModel.roomId
            chatRoomStateModel.operate {
                call(roomId, targetUid, seatIdx, account)
            }
        }
    }

    fun disableAllMic(seatIds: List<SeatIdx>) {
        val seatsMap = getSeatsMap2()
        // Pairs are collected first, skipping NO_SEAT, unknown and unoccupied seats. Example: [1,
        // NO_SEAT, 3] with seat 3 empty sends one call, for seat 1.
        if (seatsMap.isEmpty() || seatIds.isEmpty()) return
        val operatedSeats = mutableListOf<Pair<SeatIdx, String>>()
        seatIds.filter { !it.isNoSeat }.also { nonEmptyIds ->
            nonEmptyIds.forEach {
                seatsMap[it]?.let { seat -> if (seat.isOccupied) operatedSeats.add(it to seat.userId) }
            }
        }
        login.getCurrentAccount()?.also { account ->
            operatedSeats.forEach { (seatIdx, userId) ->
                chatRoomStateModel.operate {
                    hiveAPI.disableMic(chatRoomStateModel.roomId, userId, seatIdx, account)
                }
                TalkingDataHelper.reportDisableMic(chatRoomStateModel.roomId, seatIdx)
            }
        }
    }

    /**
     * Sets the 1-based queue position: a user third in the list gets 3, and the heartbeat
     * registers them as waiting.
     */
    private class QueuePositionObserver(private val chatRoomStateModel: ChatRoomStateModel,
                                private val controller: ChatRoomSeatController) : Observer<List<SeatQueueItem>> {
        override fun onChanged(applyQueue: List<SeatQueueItem>) {
            // When no user is logged in, the previous position is left as it was.
            if (!controller.login.isLoggedIn) return

            applyQueue.forEachIndexed { idx, item ->
                if (controller.login.isCurrentUser(item.userInfo.userId)) {
                    controller.queuePositionLive.value = idx + 1

                    // 注册排麦心跳
                    chatRoomStateModel.keepAlive.enterWaitQueue(chatRoomStateModel.roomId)
                    return
                }
            }
            // Not in the queue: clear the position and switch the heartbeat back to seat-only
            // registration, with the seat the user holds (none when not seated).
            controller.queuePositionLive.value = null

            chatRoomStateModel.keepAlive.updateSeat(chatRoomStateModel.roomId, controller.currentSeat?.idx ?: SeatIdx.NO_SEAT)
        }

    }

}
