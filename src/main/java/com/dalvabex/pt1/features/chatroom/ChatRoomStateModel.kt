/*
 * Holds the live state of the single chat room the user is in and drives joining and leaving it.
 * joinChatRoom2 logs into IM if needed, fetches and validates the room details, joins the voice
 * channel and then the IM room, after which applyRoomDetails, applyEnterRoomInfo and applyRoomInfo
 * push values into the LiveData fields the UI observes. Later IM notifications reach the on...
 * handlers, which update the same LiveData and add information messages through messageController.
 * The seat, message and admin controllers get a back-reference to this model in init, and
 * leaveRoom undoes the join and clears the ranking state.
 */
package com.dalvabex.pt1.features.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.BaseGlobalModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomPlugin
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.ConsumeRankItem
import com.dalvabex.pt1.domain.LiveRankingList
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.RankInfo
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatTimer
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.toRankInfo
import com.dalvabex.pt1.features.chatroom.fansClub.LiveEventReportHelper
import com.dalvabex.pt1.features.chatroom.message.AdminChangeNotification
import com.dalvabex.pt1.features.chatroom.message.AnnouncementUpdateNotification
import com.dalvabex.pt1.features.chatroom.message.BackgroundChangeNotification
import com.dalvabex.pt1.features.chatroom.message.ChatRoomInfoUpdatedNotification
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService
import com.dalvabex.pt1.features.chatroom.message.ChatRoomOnlineStatus
import com.dalvabex.pt1.features.chatroom.message.EnterChatRoomInfo
import com.dalvabex.pt1.features.chatroom.message.InformationNotification
import com.dalvabex.pt1.features.chatroom.message.LeaveNotification
import com.dalvabex.pt1.features.chatroom.message.TitleChangeNotification
import com.dalvabex.pt1.features.chatroom.message.TopRankUpdatedNotification
import com.dalvabex.pt1.features.chatroom.message.WelcomeNotification
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.notification.NotificationHelper
import com.dalvabex.pt1.support.agora.RtcVoiceEngine
import com.dalvabex.pt1.support.aliyun.UploadResult
import com.dalvabex.pt1.support.nim.NIM
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.TimedInt
import com.dalvabex.pt1.util.fetchSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared chat-room state.
 */
class ChatRoomStateModel(
    private val login: Login,
    private val hiveAPI: HiveAPI,
    val beesApi: BeesAPI,
    private val umbrellaAPI: UmbrellaAPI,
    val keepAlive: KeepAlive,
    val rtcVoiceEngine: RtcVoiceEngine,
    private val nim: NIM,
    private val messageAPI: ChatRoomMessageService,
    val manageApi: ChatRoomRepository<String>,
    val messageController: ChatRoomMessageController,
    val seatController: ChatRoomSeatController,
    val adminController: ChatRoomAdminController,
    val personalProperty: PersonalProperty,
    private val serviceManager: ServiceManager,
    private var liveEventReportHelper: LiveEventReportHelper,
    private val notificationHelper: NotificationHelper,
    private val debugHelper: DebugHelper
) : BaseGlobalModel() {
    /**
     * Log tag passed to every AppLog call in this class.
     */
    private val tag = "Log.TAG__CRSM"

    /**
     * Only applyRoomDetails sets this value; everything else reads it through
     * chatRoomDetailsLiveData or roomDetails.
     */
    private val roomDetailsLiveData = MutableLiveData<ChatRoom>()
    val chatRoomDetailsLiveData: LiveData<ChatRoom> = roomDetailsLiveData
    /**
     * Set from the enter info and from reloadRoomInfo, and adjusted by incrementUserNum and
     * decrementUserNum; most writes lock on this same object.
     */
    val userNumLiveData = MutableLiveData<Int>().apply { value = 0 }
    val announcementLiveData = MutableLiveData<String>()
    /**
     * reloadRoomInfo compares fetched titles against this value to decide whether to add a
     * TitleChangeNotification.
     */
    val titleLiveData = MutableLiveData<String>().apply { value = String.emptyString() }
    val backgroundLiveData = MutableLiveData<String>()
    val userInfoLiveData = MutableLiveData<ChatRoomUserInfo>()

    /**
     * Reset to null at the start of each join and set only by handleOnlineStatusChange while
     * joined.
     */
    val onlineStatusLiveData = MutableLiveData<ChatRoomOnlineStatus>()

    /**
     * toggleSubscribe negates this value, so with the false default the first toggle requests a
     * subscribe.
     */
    val subscribedLiveData = MutableLiveData<Boolean>().apply { value = false }
    val uploadResultLiveData = MutableLiveData<UploadResult<*>>()

    /**
     * These read roomDetails, so before any room is applied they return the default room's values
     * rather than failing.
     */
    val roomId: String get() = roomDetails.id
        val externalRoomId2: String get() = roomDetails.externalRoomId
        val roomCategory: ChatRoomCategory get() = roomDetails.category

        /**
         * applyRoomInfo replaces the whole map from the extension info's seat timers.
         */
        val seatsLiveData = MutableLiveData<MutableMap<SeatIdx, SeatTimer>>().apply { value = mutableMapOf() }
        /**
         * SeatTimerObserver reacts to each seat-map change, and applyRoomInfo also writes
         * roomTimer here directly, so whichever write comes last is the value observers see.
         */
        val timeLiveData = MediatorLiveData<Time>().apply {
            removeSource(seatsLiveData)
            addSource(seatsLiveData, SeatTimerObserver(this))
        }

    val networkStateLiveData = MutableLiveData<TimedInt>().apply { value = TimedInt.empty }

    val cpStageLiveData = MutableLiveData<CpStage>()

        /**
         * Holds the room topic taken from the extension info by applyRoomInfo.
         */
        val welcomeLiveData = MutableLiveData<String>().apply { value = "" }

        /**
         * Fed both by seatController.mySeat through SeatRefreshObserver and by direct writes in
         * applyRoomInfo, which compares against the current value to decide on enable or disable
         * notices.
         */
        val pluginLiveData = MediatorLiveData<ChatRoomPlugin>().apply {
            addSource(seatController.mySeat, SeatRefreshObserver(this))
        }

        /**
         * Only applyEnterRoomInfo sets this, from enterInfo.ownerUserId; reportLiveEvent passes it
         * to liveEventReportHelper.startReportOnline.
         */
        var roomPassword = String.emptyString()
            private set

        var connecting = false

        /**
         * Becomes true only after every join step succeeds. It is cleared at the start of
         * joinChatRoom2 and in leaveRoom, and handleOnlineStatusChange checks it.
         */
        private var joined = false
        /**
         * Holds the extension info from the latest reloadRoomInfo result.
         */
        private var roomInfo: ChatRoomExtensionInfo? = null
        /**
         * Stays at 8 until applyRoomDetails copies the room's own guestSeatNum.
         */
        var guestSeatNum = 8
            private set

        /**
         * Publishes the room and rebinds IM callbacks. unsetObservers runs first, so handlers left
         * from a previous room are removed before this room's message handler and online-status
         * observer are registered.
         */
        private fun applyRoomDetails(value: ChatRoom) {
            roomDetailsLiveData.value = value
            titleLiveData.value = value.title
            guestSeatNum = value.guestSeatNum
            subscribedLiveData.value = value.isFollowedByCurrentUser
            messageAPI.unsetObservers()
            messageAPI.setMessageHandler(messageController::addMessages)
            messageAPI.observeOnlineStatus(::handleOnlineStatusChange)
        }

        val isJoined: Boolean
            get() = joined

        /**
         * Both conditions are needed. After leaveRoom, roomId still returns the last applied
         * room's id, so only joined tells whether the user is actually in it.
         */
        fun isInRoom(chatRoomId: String): Boolean = joined && roomId == chatRoomId

        /**
         * Falls back to ChatRoom.createDefault() before any room is applied, so the id getters above never
         * see null.
         */
        val roomDetails: ChatRoom get() = chatRoomDetailsLiveData.value ?: ChatRoom.createDefault()

    /**
     * Raw top ranks keyed by room id, posted by onRankingsUpdated.
     */
    private val topRanksSourceLiveData = MutableLiveData<Map<String, List<RankInfo>>>()
        /**
         * For each room, keeps only daily ranks within micSeatRange. For example, daily ranks 1, 2
         * and 5 plus a monthly rank 1 become daily ranks 1 and 2. postValue delivers the result
         * asynchronously on the main thread.
         */
        val topRanksLiveData = MediatorLiveData<Map<String, List<RankInfo>>>().apply {
            addSource(topRanksSourceLiveData) { topRanks ->
                // filter
                if (topRanks == null) {
                    this.postValue(emptyMap())
                }
                val rankings = topRanks.mapValues { entry ->
                    entry.value.filter { it.rank in micSeatRange && it.periodType == PeriodLength.DAY }
                }
                this.postValue(rankings)
            }
        }

    /**
     * Gives each controller a back-reference to this model during construction, before any room is
     * joined.
     */
    init {
        messageController.setChatRoomStateModel(this)
        seatController.attachStateModel(this)
        adminController.chatRoomStateModel = this
    }

        /**
         * Builds a monthly and then a daily room consume ranking. Each list keeps the roomId it
         * was created with, which is why the reload below filters by roomId.
         */
        private fun initDefaultRankingLists() {
            rankingLists.clear()
            rankingLists += createRankingList(PeriodLength.MONTH)
            rankingLists += createRankingList(PeriodLength.DAY)
        }

        /**
         * Creates the default lists if none exist, then reloads them in the model's scope and
         * publishes the mic-seat top ranks of the current room to messageAPI.
         */
        private fun reloadWelcomeRankingLists() {
            AppLog.logInfo(tag, "reloadAndNotifyWelcomeRankingLists")

            if (rankingLists.isEmpty()) {
                initDefaultRankingLists()
            }

            launch {
                // syncTime is stamped before the network reloads, so a refreshIfNeeded call inside
                // the throttle window does not start a second reload while this one is still
                // running.
                syncTime = Time.now()

                rankingLists.filter {
                    it.roomId == roomId
                }.forEach {
                    it.reload()
                }

                val rankings =
                    mutableListOf<RankInfo>()
                // Each matching list contributes its ranks 1 to 3, converted to RankInfo with that
                // list's period and scope; for example, two lists give up to six entries.
                rankingLists.filter {
                    it.roomId == roomId
                }.forEach {
                    val rankList = it.reload()
                    val tops = rankList.list.filter { m -> m.rank in micSeatRange }
                    tops.forEach { m ->
                        val rankMonth = m.toRankInfo(it.period, it.scope)
                        rankings.add(rankMonth)
                    }
                }
                // Replaces the stored ranks for this room; getWelcomeNotification reads this map.
                welcomeRankingsByRoom[roomId] = rankings
                messageAPI.notifyTopRanksUpdated(rankings)
                AppLog.logInfo(tag, "reloadAndNotifyWelcomeRankingLists notified $rankings")
            }
        }

        // 麦位 1 ~ 3 位
    private  val micSeatRange = 1..3

        /**
         * Runs only while the current user holds the host seat or ignoreSeat is set. The throttle
         * window is 3 seconds for fans-radio rooms and 20 seconds otherwise. For example, a normal
         * room last synced 25 seconds ago reloads because 25 > 20, while one synced 15 seconds ago
         * reloads only with force.
         */
        fun refreshIfNeeded(
            force: Boolean = false,
            ignoreSeat: Boolean = false,
        ) {
            if (isOnSeat() || ignoreSeat) {
                val maxSeconds = if (roomDetails.isFansRadio) 3 else 20
                val now = Time.now()
                val overtime = now.minus(syncTime).toSeconds() > maxSeconds
                if (force || overtime) {
                    reloadWelcomeRankingLists()
                }
            }
        }

        /**
         * Takes the first ranking for userId in the current room. It returns null when the room
         * has no rankings or the user is unranked; otherwise it returns the period description as
         * the name and the rank as text.
         */
        fun getWelcomeNotification(userId: String): WelcomeNotification.RankInfo? {
            val currentRanking = welcomeRankingsByRoom[roomId]
                ?.find {
                    it.user.id == userId
                }
            return currentRanking?.let { ranking ->
                WelcomeNotification.RankInfo(
                    rankName = ranking.periodType.description,
                    rank = ranking.rank.toString()
                )
            }
        }

        /**
         * Shared by initDefaultRankingLists and the reload, and cleared by clearRoomState when
         * leaving.
         */
        private val rankingLists = mutableListOf<LiveRankingList<ConsumeRankItem>>()

        /**
         * 最后一次同步时间。
         */
    private  var syncTime: Time = Time.empty

        /* All rank infos of the room */
    private val welcomeRankingsByRoom: MutableMap<String, List<RankInfo>> = mutableMapOf()

    /**
     * Binds the list to the roomId read at call time.
     */
    private fun createRankingList(period: PeriodLength): LiveRankingList<ConsumeRankItem> =
        LiveRankingList(umbrellaAPI, RankingListCategory.Consume, RankingScope.Room, roomId, period)

    /**
     * Fetches room info by external id. It adds title or announcement change messages when the
     * values differ from the current LiveData, then updates the user count and mute state and
     * applies the extension info.
     */
    private fun reloadRoomInfo() = fetchAndShowSuspend(
        {
            manageApi.fetchRoomInfo(externalRoomId2)
        }
    ) { roomInfo ->
        this@ChatRoomStateModel.roomInfo = roomInfo.extensionInfo
        if (roomInfo.title != titleLiveData.value) {
            messageController.addMessage(TitleChangeNotification(roomInfo.title))
        }
        if (roomInfo.announcement != announcementLiveData.value) {
            messageController.addMessage(
                AnnouncementUpdateNotification(
                    roomInfo.announcement
                )
            )
        }
        // Locks on the same object as incrementUserNum and decrementUserNum.
        synchronized(userNumLiveData) {
            userNumLiveData.value = roomInfo.userCount
        }
        messageController.setMuteAll(roomInfo.isMute)
        applyRoomInfo(roomInfo.extensionInfo)
    }

    /**
     * The debug stealth flag grants admin rights without a member role, but a login is still
     * required.
     */
    fun isAdmin(): Boolean =
        login.isLoggedIn() && (userInfoLiveData.value?.isAdmin() ?: false || debugHelper.isStealthEnabled)

        fun isOwner(): Boolean =
            login.isLoggedIn() && (userInfoLiveData.value?.isOwner() ?: false)

        /**
         * Only the host seat is checked, so a logged-in user in any other seat gets false, and so
         * does a user when that seat is empty.
         */
        fun isOnSeat(): Boolean {
            if (login.isLoggedIn()) {
                val slot = roomDetails.seatsMap[SeatIdx.host()]
                if (login.isCurrentUser(slot?.userId)) {
                    return true
                }
            }
            return false
        }

    /**
     * Does nothing without a logged-in account. The LiveData changes only to the value the API
     * returns, while the report is sent right away with the requested value, whatever the outcome.
     */
    fun toggleSubscribe() {
        login.currentAccount?.also { account->
            val oldSubscribed = subscribedLiveData.value ?: false
            val newSubscribed = !oldSubscribed

            fetchAndShow({
                hiveAPI.toggleSubscribe(roomId, newSubscribed, account)
            }) {
                subscribedLiveData.value = it
            }
            TalkingDataHelper.reportSubscribeRoom(roomId, newSubscribed)
        }
    }

    /**
     * Runs on the main dispatcher in a new scope of its own, not the model's scope; a null count
     * counts as 0.
     */
    fun incrementUserNum() {
        CoroutineScope(Dispatchers.Main).launch {
            synchronized(userNumLiveData) {
                userNumLiveData.value = (userNumLiveData.value ?: 0) + 1
            }
        }
    }

        /**
         * Hands the info to manageApi first, then updates room state. This method sets LiveData
         * with .value, so callers must be on the main thread.
         */
        private fun applyRoomInfo(c: ChatRoomExtensionInfo) {
            manageApi.update(c)

            val bg = c.theme.url

            // A background notice is added only for a valid URL that differs from
            // backgroundLiveData; this method does not update backgroundLiveData itself.
            if (bg.isValidUrl() && bg != backgroundLiveData.value) {
                messageController.addMessage(BackgroundChangeNotification(bg))
            }

            timeLiveData.value = c.roomTimer
            seatsLiveData.value = c.seatTimers
            networkStateLiveData.value = c.dispatchedOrderCount
            // The CP stage is posted asynchronously, unlike the fields above, so observers may see
            // it after the others.
            cpStageLiveData.postValue(c.cpStage)
            welcomeLiveData.value = c.topic

            // Plugins are matched by title among roomDetails.plugins. A match that differs from
            // the current plugin adds an "enabled" notice. No match while a plugin is active adds
            // a "disabled" notice. No match and no current plugin adds nothing.
            val enabledPlugin = pluginLiveData.value
            val enabledPluginTitle = c.enabledPluginTitle
            val currentPlugin =
                roomDetails.plugins.firstOrNull { it.title == enabledPluginTitle }

            if (currentPlugin != null && currentPlugin != enabledPlugin) {
                messageController.addMessage(InformationNotification("已开启插件：${currentPlugin.title}"))
            } else if (currentPlugin == null && enabledPlugin != null) {
                messageController.addMessage(InformationNotification("已关闭插件：${enabledPlugin.title}"))
            }

            pluginLiveData.value = currentPlugin
        }

        /**
         * Loads room details with an empty account when logged out, then rejects a response whose
         * id is blank or differs from the request, whose external id is blank, or whose room is
         * disabled. For example, asking for room 42 and getting back id 41 yields InvalidData and
         * reports the issue.
         */
        suspend fun getAndCheckRoomDetails(
            chatRoomId: String,
            roomPassword: String
        ): Either<Failure, ChatRoom> {
            val account = login.currentAccount ?: Account.empty()
            val detailRet = fetchSync {
                hiveAPI.getRoomDetails(chatRoomId, account, roomPassword)
            }

            if (detailRet is Either.Left) {
                return Either.Left(detailRet.value)
            }
            assert(detailRet is Either.Right)
            // The Left case has already returned, so this cast is the real guard.
            val room = (detailRet as Either.Right<ChatRoom>).value
            AppLog.logInfo(tag, "get chatRoomDetails: $room")
            AppLog.logInfo(tag, "get chatRoomDetails.seats: ${room.seats}")

            val roomId = room.id
            val externalRoomId = room.externalRoomId

            if (roomId.isNullOrBlank() || roomId != chatRoomId) {
                val errMsg =
                    "请求聊天室($chatRoomId)详情时返回的roomId($roomId)与请求不符"
                TalkingDataHelper.reportIssue("getAndCheckRoomDetails", errMsg)
                return Either.Left(Failure.InvalidData(errMsg))
            }

            if (externalRoomId.isNullOrBlank()) {
                val errMsg =
                    "请求聊天室($chatRoomId)详情时返回的聊天室id为空"
                TalkingDataHelper.reportIssue("getAndCheckRoomDetails", errMsg)
                return Either.Left(Failure.InvalidData(errMsg))
            }

            if (!room.enabled) {
                return Either.Left(ChatRoomFailures.RoomDisabledFailure)
            }
            return Either.Right(room)
        }

        /**
         * Handles three cases: not in any channel, so join; already in this channel, so succeed;
         * or in another channel, so leave and then join. Each join first switches to the chat-room
         * profile and disables the mic.
         */
        suspend fun checkAndJoinRtcVoiceChannel(channel: String): Either<Failure, Unit> {
            if (!rtcVoiceEngine.isInChannel()) {
                // we have not joined yet
                AppLog.logInfo(tag, "Join new RtcVoiceChannel: $channel")
                rtcVoiceEngine.changeProfile(RtcVoiceEngine.Profile.ChatRoom)
                rtcVoiceEngine.disableMic()
                return rtcVoiceEngine.prepareAndJoinChannel(channel, login)
            }

            if (rtcVoiceEngine.isInChannel(channel)) {
                AppLog.logInfo(tag, "Rejoin RtcVoiceChannel: $channel")
                return Either.Right(Unit)
            }

            // we have joined a different channel, quit first.
            AppLog.logInfo(
                tag,
                "Join RtcVoiceChannel: close current and join $channel"
            )
            // If leaving fails, the old channel stays joined and no new join is tried.
            val leaveRet = rtcVoiceEngine.leaveChannelSuspend()
            if (leaveRet is Either.Left) {
                return Either.Left(leaveRet.value)
            }

            rtcVoiceEngine.changeProfile(RtcVoiceEngine.Profile.ChatRoom)
            rtcVoiceEngine.disableMic()
            return rtcVoiceEngine.prepareAndJoinChannel(channel, login)
        }

        /**
         * Leaves a different IM room before joining this one; a join failure returns before any
         * state is applied.
         */
        suspend fun checkAndJoinIMAndInitState(
            room: ChatRoom
        ): Either<Failure, Unit> {
            val roomId = room.id
            val externalRoomId = room.externalRoomId

            // Leave current chatroom if the user entered a different chatroom.
            if (messageAPI.isInAnyChatRoom() && !messageAPI.isInChatRoom(roomId)) {
                messageAPI.leaveChatRoom()
            }
            // join current chatroom
            val joinRet = messageAPI.joinChatRoom(externalRoomId, roomId)
            if (joinRet is Either.Left) {
                return Either.Left(joinRet.value)
            }
            // Room details are applied only after the IM join succeeds. applyEnterRoomInfo reads
            // roomId, so it must run after them.
            applyRoomDetails(room)
            AppLog.logInfo(tag, "loadSeatsAndQueueInfo after enter room: roomId=$roomId, externalRoomId=$externalRoomId")
            // Seats and queue are loaded after the room details are applied and before the enter
            // info, so the seat load already sees this room's id.
            seatController.loadSeatsAndQueueInfo()
            applyEnterRoomInfo((joinRet as Either.Right<EnterChatRoomInfo>).value)
            return Either.Right(Unit)
        }

        /**
         * Applies the IM enter snapshot in order: keep-alive, LiveData values, extension info,
         * message reset, announcement, warning timer, and finally an asynchronous reloadRoomInfo
         * whose differences produce change notices.
         */
        private fun applyEnterRoomInfo(enterInfo: EnterChatRoomInfo) {

            keepAlive.enterRoom(roomId)

            userNumLiveData.value = enterInfo.userCount
            val announcement = enterInfo.announcement
            announcementLiveData.value = announcement
            val background = enterInfo.background
            backgroundLiveData.value = background
            roomPassword = enterInfo.ownerUserId
            userInfoLiveData.value = enterInfo.memberInfo
            messageController.setMuteAll(enterInfo.isMute())

            applyRoomInfo(enterInfo.extensionInfo)

            messageController.resetAll()

            if (!announcement.isNullOrBlank()) {
                messageController.addMessage(InformationNotification(enterInfo.announcement))
            }

            // Starts the warning loop; leaveRoom stops it.
            warningTimer.start()

            reloadRoomInfo()
        }

        /**
         * Joins in a fixed order: return early for the same room, leave the old room, log into IM,
         * fetch and check details, join voice, join IM. On success it returns the room as fetched.
         */
        suspend fun joinChatRoom2(roomId: String, password: String): Either<Failure, ChatRoom> {
            TalkingDataHelper.reportJoinRoom(roomId)
            // 如果还是进入同一个房间，就直接返回已进入的房间；
            if (isInRoom(roomId)) {
                return Either.Right(roomDetails)
            }

            // 如果进入不同的房间，就先离开所有房间;
            if (joined) {
                leaveRoom()
            }

            // Keeps isInRoom false and status callbacks ignored until every step below succeeds.
            joined = false

            AppLog.logInfo(tag, "joinChatRoom($roomId) begin")

            // Clears the previous room's status so observers do not show it during the join.
            onlineStatusLiveData.value = null

            val imStatus = NIMClient.getStatus()
            AppLog.logInfo(tag, "joinChatRoom($roomId): IM Status: $imStatus")

            // Only logged-in users whose IM status is not LOGINED attempt an IM login; guests skip
            // this step.
            if (login.isLoggedIn() && imStatus != StatusCode.LOGINED) {
                AppLog.logError(
                    tag,
                    "joinChatRoom($roomId): IM not login: $imStatus, try to login"
                )
                val account = login.currentAccount
                val loginRet = nim.login(account)
                if (loginRet is Either.Left) {
                    AppLog.logError(tag, "joinChatRoom($roomId): IM login failed: ${loginRet.value}")
                    return Either.Left(loginRet.value)
                }
                AppLog.logInfo(tag, "joinChatRoom($roomId): IM login success")
            }


            // joinChatroom chartroom detail
            val roomRet = getAndCheckRoomDetails(roomId, password)
            if (roomRet is Either.Left) {
                AppLog.logError(tag, "joinChatRoom($roomId): getAndCheckRoomDetails failed: ${roomRet.value}")
                return Either.Left(roomRet.value)
            }
            val room = (roomRet as Either.Right<ChatRoom>).value
            AppLog.logInfo(tag, "joinChatRoom($roomId): getAndCheckRoomDetails success: $room")


            // join voice engine
            val rtcRet = checkAndJoinRtcVoiceChannel(roomId)
            if (rtcRet is Either.Left) {
                AppLog.logError(tag, "joinChatRoom($roomId): checkAndJoinRtcVoiceChannel failed: ${rtcRet.value}")
                return Either.Left(rtcRet.value)
            }
            AppLog.logInfo(tag, "joinChatRoom($roomId): checkAndJoinRtcVoiceChannel success")

            // join im chatroom
            val imRet = checkAndJoinIMAndInitState(room)
            if (imRet is Either.Left) {
                // Rolls back the voice join; the leave result is ignored and the IM failure is
                // returned.
                rtcVoiceEngine.leaveChannelSuspend()
                AppLog.logError(tag, "joinChatRoom($roomId): checkAndJoinIMAndInitState failed: ${imRet.value}")
                return Either.Left(imRet.value)
            }
            AppLog.logInfo(tag, "joinChatRoom($roomId): checkAndJoinIMAndInitState success")

            joined = true

            TalkingDataHelper.reportJoinRoomSuccess(this.roomId)


            seatController.onRoomEntered(this@ChatRoomStateModel)

            AppLog.logInfo(tag, "joinChatRoom($roomId) done")

            notificationHelper.showChatRoomNotification(chatRoomDetails = room, highPriority = true)
            return roomRet
        }

        /**
         * Fails with NotLoggedIn when no one is logged in; otherwise it re-wraps the follow
         * result.
         */
        suspend fun followUser(userId: String): Either<Failure, Unit> {
            val account = login.currentAccount ?: return Either.Left(Failure.NotLoggedIn)
            return serviceManager.contactsService.follow(userId).fold(
                { Either.Left(it) },
                {
                    Either.Right(it)
                }
            ) as Either<Failure, Unit>
        }

        suspend fun isFollowingUser(userId: String): Boolean {
            return serviceManager.contactsService.isFollowTheUser(userId)
        }

        /**
         * Maps the flag to Admin or Visitor, so revoking admin always sets Visitor. Reassigning
         * the user-info value to itself notifies observers of the in-place change. The seat's user
         * info is changed in place with no notification.
         */
        fun onAdminChanged(notification: AdminChangeNotification) {
            val uid = notification.userId
            val memberType = if (notification.isAdmin) {
                ChatRoomMemberType.Admin
            } else {
                ChatRoomMemberType.Visitor
            }

            if (login.isCurrentUser(uid)) {
                userInfoLiveData.value?.memberType = memberType
                userInfoLiveData.value = userInfoLiveData.value
            }

            val seat = seatController.getSeatOfUser(uid)
            if (seat != null) {
                seat.userInfo.memberType = memberType
            }
        }

        /**
         * Uses the extension info carried by the notification and fetches it from the server only
         * when the notification has none.
         */
        fun onRoomRefresh(notification: ChatRoomInfoUpdatedNotification) {
            val info = notification.extensionInfo
            if (info != null) {
                applyRoomInfo(info)
            } else {
                reloadRoomInfo()
            }
        }

        fun onRoomTitleChanged(notification: TitleChangeNotification) {
            titleLiveData.value = notification.title
            // Also updates the cached room object in place so that later reads of
            // roomDetails.title match.
            roomDetails.title = notification.title
            messageController.addMessage(InformationNotification("聊天室标题更新了"))
        }

        fun onAnnouncementChanged(notification: AnnouncementUpdateNotification) {
            announcementLiveData.value = notification.announcement
            messageController.addMessage(InformationNotification("聊天室公告更新了"))
        }

        fun onBackgroundChanged(notification: BackgroundChangeNotification) {
            backgroundLiveData.value = notification.background
            messageController.addMessage(InformationNotification("聊天室背景更新了"))
        }

        /**
         * Subtracts the number of users listed in the notification.
         */
        fun onUsersLeft(notification: LeaveNotification) {
            decrementUserNum(notification.users.size)
        }

    /**
     * Stores the ranks under the current room id and posts the whole map; topRanksLiveData then
     * filters it.
     */
    fun onRankingsUpdated(notification: TopRankUpdatedNotification) {
        welcomeRankingsByRoom[roomId] = notification.topRanks
        topRanksSourceLiveData.postValue(welcomeRankingsByRoom)
    }

    /**
     * A null count is treated as count, so the result is 0. For example, null with 3 gives 0, and
     * 10 with 2 gives 8.
     */
    private fun decrementUserNum(count: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            synchronized(userNumLiveData) {
                userNumLiveData.value = (userNumLiveData.value ?: count) - count
            }
        }
    }
    private val warningTimer = WarningTimer()

        /**
         * Ignored while not joined; every other status is published. On LogedIn, seats and queue
         * are reloaded, but only when the external room id is not blank; otherwise the issue is
         * reported.
         */
        private fun handleOnlineStatusChange(status: ChatRoomOnlineStatus) {
            if (!joined) {
                return
            }

            onlineStatusLiveData.value = status
            AppLog.logInfo(tag, "ChatRoomViewModel online status change: ${status.description}")
            when (status) {
                ChatRoomOnlineStatus.LogedIn -> {
                    val externalRoomId = externalRoomId2
                    if (externalRoomId.isNullOrBlank()) {
                        TalkingDataHelper.reportIssue(
                            "ChatRoomStateModel.handleOnlineStatusChange",
                            "在ChatRoomStateModel.handleOnlineStatusChange($status)中externalRoomId未初始化"
                        )
                        return
                    }

                    seatController.loadSeatsAndQueueInfo()
                }
            }
        }

        /**
         * start launches runWarningLoop in the model's scope and passes this timer, whose
         * isStopped flag the loop can read.
         */
        inner class WarningTimer {
            var isStopped = false
            var timerJob: Job? = null
            fun start() {
                isStopped = false
                timerJob = launch {
                    runWarningLoop(this@WarningTimer)
                }
            }

            /**
             * Sets the flag first, then cancels the job in a separate coroutine and clears the
             * reference at once without waiting for the cancel to finish.
             */
            fun stop() {
                isStopped = true
                val job = timerJob
                if (job != null) {
                    launch {
                        job.cancelAndJoin()
                    }
                    timerJob = null
                }
            }
        }

        /**
         * Clears joined first, so status callbacks that arrive during teardown are ignored, then
         * tears down seats, IM, voice, timer, keep-alive and reporting.
         */
        fun leaveRoom() {
            AppLog.logInfo(tag, "leaveRoom begin")

            joined = false

            seatController.onRoomSwitched(this)
            messageAPI.leaveChatRoom()

            rtcVoiceEngine.leaveChannelAsync()
            warningTimer.stop()
            keepAlive.leaveRoom()
            liveEventReportHelper.release()

            notificationHelper.cancelNotification(id = 4097)

            clearRoomState()

            AppLog.logInfo(tag, "leaveRoom done")
        }

        /**
         * Drops ranking lists bound to the old room id so the next room builds its own;
         * welcomeRankingsByRoom stays because it is keyed by room.
         */
        private fun clearRoomState() {

            rankingLists.clear()

            syncTime = Time.empty
        }

        fun reportLiveEvent() {
            liveEventReportHelper.startReportOnline(roomPassword)
        }

        fun loadRoomMessages() {
            messageController.loadMessages(roomId)
        }

        /**
         * Cache keyed first by room id and then by search keyword.
         */
        val radioGuardiansByRoom: MutableMap<String, Map<String, List<RadioGuardian>>> =
        mutableMapOf()

        /**
         * 获取我的广播团
         */
        suspend fun getRadioGuardians(
            keyword: String,
            currentUserId: String,
            force: Boolean = false,
        ): Either<Failure, List<RadioGuardian>> {
            // A cache hit needs entries from currentUserId that have not expired; an empty result
            // falls through to the network. force skips the cache.
            if (!force) {
                // 尝试从缓存加载
                val rankings =
                    radioGuardiansByRoom[roomId]?.get(keyword)?.filter {
                        it.fromUserId == currentUserId && it.expire.isAfterNow()
                    }
                if (!rankings.isNullOrEmpty()) {
                    return Either.Right(rankings)
                }
            }

            // Fetches on the IO dispatcher. A success replaces only this keyword's entry in the
            // room's map, and a failure leaves the cache unchanged.
            return withContext(Dispatchers.IO) {
                val ret = beesApi.getRadioGuardians(currentUserId, roomId, keyword)
                if (ret is Either.Right) {
                    val roomGuardians = radioGuardiansByRoom[roomId].orEmpty()
                    radioGuardiansByRoom[roomId] = roomGuardians + (keyword to ret.value)
                }
                ret
            }
        }
    }
