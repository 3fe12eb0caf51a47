/*
 * Collects a chat room's messages and notifications and exposes them as LiveData for the room
 * screen. Items come in through addMessages, which keeps plain room messages for the shared chat
 * list and routes notifications through dispatchNotification to the welcome, donate, prize and
 * mute handlers, or on to ChatRoomStateModel and its seat controller. Outgoing text and stickers
 * go through sendMessage to the message service and are added to the list once the call either
 * succeeds or fails. setChatRoomStateModel must be called before any item reaches the state model,
 * because that field is lateinit. The test methods push random TestDataFactory data through these
 * same paths on coroutines, and CurrentUserInfoProvider reads the signed-in account for previews.
 */
package com.dalvabex.pt1.features.chatroom.message

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.base.platform.ResultCallback
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Animation
import com.dalvabex.pt1.domain.AnimationController
import com.dalvabex.pt1.domain.AnimationType
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.BoxIncoming
import com.dalvabex.pt1.domain.Callback
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.NoblePrivilege
import com.dalvabex.pt1.domain.NormalSticker
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.domain.toChatRoomUserInfo
import com.dalvabex.pt1.domain.RandomResultSticker
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.Sticker
import com.dalvabex.pt1.domain.hasPrivilege
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.setting.SettingPrefs
import com.dalvabex.pt1.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The list inside each list LiveData is changed in place and then re-posted, so observers keep
 * getting the same list object instead of a copy.
 */
class ChatRoomMessageController(
    private val setting: SettingPrefs,
    private val messageAPI: ChatRoomMessageService,
    private val metaData: MetaData,
    private val login: Login,
    private val personalProperty: PersonalProperty,
    private val animationController: AnimationController,
    private val broadcastController: BroadcastController,
) {
    /**
     * Set to true by handleMuteAll and to false by handleDeMuteAll or setMuteAll; this class only
     * reports it through isMuteAll.
     */
    private var muteAll: Boolean = false
    /**
     * Built again on every read from login.user; when no ChatRoomUserInfo can be made,
     * ChatRoomUserInfo.empty() is used, so a message sent then carries an empty sender.
     */
    private val currentUserInfo: ChatRoomUserInfo
        get() = login.user.toChatRoomUserInfo(personalProperty) ?: ChatRoomUserInfo.empty()

    /**
     * Holds the room's chat list. resetLiveData and clearMessagesLiveData give it a new empty
     * list, and handleMuteAll replaces it with a single notice.
     */
    private val messagesLiveData: MutableLiveData<MutableList<ChatMessageItem>> = MutableLiveData()
    private val welcomeLiveData: MutableLiveData<MutableList<WelcomeNotification>> = MutableLiveData()
    private val donatesLiveData: MutableLiveData<MutableList<DonateNotification>> = MutableLiveData()
    /**
     * addMessages sets a sticker here and then null right away, so this works as a one-shot event:
     * anyone reading the value later sees null.
     */
    private val topMessageLiveData: MutableLiveData<StickerMessage?> = MutableLiveData()
    /**
     * Keeps the last supervisor chat message; nothing in this class clears it.
     */
    private val superVisorLiveData: MutableLiveData<ChatMessage?> = MutableLiveData()
    private val animationRunning: LiveData<Boolean> = animationController.running

    /**
     * Tells whether the most recent append held a WarningNotification; every append overwrites it,
     * so one later plain message clears it.
     */
    private var hasSystemMessage = false

    /**
     * Used by fillRankInfo, handleWelcome, markReadIfTopUser, dispatchNotification, handleDonates
     * and the sendMessage failure path; reading it before setChatRoomStateModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatRoomStateModel: ChatRoomStateModel

    /**
     * Gives the list LiveData non-null empty lists, which appendMessage's value?.add and
     * handleDonates' value!! depend on.
     */
    init {
        resetLiveData()
    }

    fun getAnimationRunningLiveData(): LiveData<Boolean> {
        return animationRunning
    }

    fun getBroadcastController(): BroadcastController {
        return broadcastController
    }

    fun getDonatesLiveData(): MutableLiveData<MutableList<DonateNotification>> {
        return donatesLiveData
    }

    fun getMessagesLiveData(): MutableLiveData<MutableList<ChatMessageItem>> {
        return messagesLiveData
    }

    fun isMuteAll(): Boolean {
        return muteAll
    }

    fun getTopMessageLiveData(): MutableLiveData<StickerMessage?> {
        return topMessageLiveData
    }

    fun getSuperVisorLiveData(): MutableLiveData<ChatMessage?> {
        return superVisorLiveData
    }

    fun isWarningPending(): Boolean {
        return hasSystemMessage
    }

    // The value is not kept.
    fun setMessageText(value: String) {

    }

    fun getWelcomeLiveData(): MutableLiveData<MutableList<WelcomeNotification>> {
        return welcomeLiveData
    }

    /**
     * Uses setValue, so it has to run on the main thread like every other LiveData setValue call.
     */
    fun resetLiveData() {
        messagesLiveData.value = mutableListOf()
        welcomeLiveData.value = mutableListOf()
        donatesLiveData.value = mutableListOf()
    }

    /**
     * clearState empties the animation and broadcast queues and the welcome and donate lists, then
     * the chat list is cleared; resetLiveData then replaces the welcome and donate lists a second
     * time.
     */
    fun resetAll() {
        clearState()
        clearMessagesLiveData()
        resetLiveData()
    }

    /**
     * Ten random messages 200 to 1500 ms apart, sent through the service, so nothing appears while
     * logged out.
     */
    fun sendDefaultTestMessages() {
        sendTestMessages(10, 200 .. 1500)
    }

    /**
     * The range 0..30 is inclusive, so this sends 31 local messages with badge numbers 0 through
     * 30; sendMessage moves each one to the main thread.
     */
    fun sendFansTestMessages() {
        CoroutineScope(Dispatchers.Default).launch {
            for (i in 0..30) {
                val message = ChatMessage(
                    sender = TestDataFactory.userInfo(fansBadgeNum = i),
                    text = TestDataFactory.randomText()
                )
                sendMessage(message, localTest = true)
                delay((20L..50L).random())
            }
        }
    }

    /**
     * Sends 41 local messages with levels 0 through 40, 20 to 50 ms apart.
     */
    fun sendLVTestMessages() {
        CoroutineScope(Dispatchers.Default).launch {
            for (i in 0..40) {
                val message = ChatMessage(
                    sender = TestDataFactory.userInfo(level = Level(i)),
                    text = TestDataFactory.randomText()
                )
                sendMessage(message, localTest = true)
                delay((20L..50L).random())
            }
        }
    }

    /**
     * Runs count + 1 rounds because 0..count is inclusive; each notification holds 1 or 5
     * blind-box products that share one grade.
     */
    fun testBoxes(count: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            for (i in 0..count) {
                val userInfo = TestDataFactory.userInfo()
                val boxCount = listOf(1, 5).random()
                val grade = TestDataFactory.grade()
                val notification = GrandPrizesNotification(
                    who = userInfo,
                    openBoxIncoming = buildList {
                        repeat(boxCount) {
                            add(TestDataFactory.blindBoxProduct(grade))
                        }
                    },
                )

                dispatchNotification(notification)
                delay((500L..2000L).random())
            }
        }
    }

    /**
     * Each notification holds ten donates, one per seat index 0 to 9, all with the same gift and
     * the same quantity of 1 to 10; the inner count is that quantity, while the loop runs count +
     * 1 times.
     */
    fun testDonates(count: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            for (i in 0..count) {
                val product = TestDataFactory.randomGift()
                val count = (1..10).random()
                val userInfo = TestDataFactory.userInfo()
                val notification = DonatesNotification(
                    newMember = userInfo,
                    donates = buildList {
                        repeat(10) { index ->
                            val donate = TestDataFactory.createDonate(
                                newMember = userInfo,
                                victimInfo = TestDataFactory.userInfo(),
                                donate = product,
                                count = count,
                                seat = SeatIdx.fromIdx(index)
                            )
                            add(donate)
                        }
                    },
                )

                dispatchNotification(notification)
                delay((500L..2000L).random())
            }
        }

    }

    /**
     * Queues every gift animation followed by Animation.empty() as the end-of-round marker, and
     * replaces the controller's completion callback with one that counts rounds and starts the
     * next. With loopCount 3, the rounds run as 0, 1 and 2, and the callback stops when round
     * reaches 3. The first round always plays, even for 0.
     */
    fun testGiftAnimations(loopCount: Int) {
        AppLog.logInfo("AnimationTest", "loopCount: $loopCount")
        CoroutineScope(Dispatchers.Main).launch {
            val tag = "AnimationTest"
            val products = MetaData.instance.getGiftProducts()
            var round = 0
            val playRound = {
                AppLog.logInfo(tag, "starting round $round")
                for (p in products) {
                    animationController.enqueue(p.animation)
                }

                animationController.enqueue(Animation.empty())
            }

            animationController.animation = object : Callback {
                override fun onCompleted() {
                    AppLog.logInfo(tag, "finished round $round")
                    round += 1
                    if (round < loopCount) {
                        playRound()
                    }
                }
            }

            playRound()

        }
    }

    /**
     * Inside the loop, delay(...) is the coroutine function and its argument is a random value
     * from the delay range parameter.
     */
    fun sendTestMessages(repeats: Int = 10, delay: IntRange = 200 .. 1500, localTest: Boolean = false) {
        CoroutineScope(Dispatchers.Default).launch {
            repeat(repeats) {
                val message = TestDataFactory.chatMessage()
                sendMessage(message, localTest = localTest)
                delay(delay.random().toLong())
            }
        }
    }

    /**
     * Ten broadcast notifications 200 to 1000 ms apart, queued directly on broadcastController.
     */
    fun testBroadcast() {
        CoroutineScope(Dispatchers.Main).launch {
            repeat(10) {
                val notification = TestDataFactory.broadcastNotification()
                sendBroadcast(notification)
                delay((200L..1000L).random())
            }
        }
    }

    /**
     * Sets the Top style and a rank of 1 to 3 beforehand, so fillRankInfo keeps that rank instead
     * of looking one up.
     */
    fun testTop3WelcomeNotification() {
        CoroutineScope(Dispatchers.Main).launch {
            val n = TestDataFactory.welcomeNotification().apply {
                displayStyle = WelcomeNotification.DisplayStyle.Top
                rankInfo = WelcomeNotification.RankInfo("周", (1..3).random().toString())
            }
            dispatchNotification(n)
        }
    }

    /**
     * Sends nine notifications, one for each of ranks 1 to 3 in each of the three periods, 2 to 4
     * seconds apart.
     */
    fun testTop3WelcomeNotifications() {
        CoroutineScope(Dispatchers.Main).launch {
            for (timeLimit in listOf("日", "周", "月")) {
                for (rank in 1..3) {
                    val n = TestDataFactory.welcomeNotification().apply {
                        displayStyle = WelcomeNotification.DisplayStyle.Top
                        rankInfo = WelcomeNotification.RankInfo(timeLimit, rank.toString())
                    }
                    dispatchNotification(n)
                    delay((2000L..4000L).random())
                }
            }
        }
    }

    /**
     * Queues one Entry animation per show product display name, then the empty marker.
     */
    fun testVehicleIdNotificationsArray() {
        CoroutineScope(Dispatchers.Main).launch {
            val vehicleIdNotifications = TestDataFactory.vehicleIds()
            for (id in vehicleIdNotifications) {
                animationController.enqueue(
                    Animation(
                        resource = id,
                        animationType = AnimationType.Entry,
                    )
                )
            }

            animationController.enqueue(Animation.empty())
        }
    }

    /**
     * Every show product has to be a DecorationProduct, because both the filter and the loop cast
     * each one without a check.
     */
    fun testVehicleIdNotificationsProduct() {
        CoroutineScope(Dispatchers.Main).launch {
            val vehicleIdNotifications = MetaData.instance.getShowProducts().filter {
                (it as DecorationProduct).category == Decorator.Category.VEHICLE
            }
            for (v in vehicleIdNotifications) {
                animationController.enqueue(
                    Animation(
                        resource = (v as DecorationProduct).displayName,
                        animationType = AnimationType.Entry,
                    )
                )
            }

            animationController.enqueue(Animation.empty())
        }
    }

    /**
     * Sends one welcome per noble level in the metadata, 200 ms apart.
     */
    fun testWelcomeNotifications() {
        CoroutineScope(Dispatchers.Main).launch {
            for (level in metaData.nobleLevels) {
                val welcomeNotification = WelcomeNotification(
                    newMember = TestDataFactory.userInfo(noble = level),
                )

                dispatchNotification(welcomeNotification)
                delay(200)
            }
        }
    }

    fun testWelcomeNotifications1() {
        CoroutineScope(Dispatchers.Main).launch {
            repeat(30) {
                val welcomeNotification = TestDataFactory.welcomeNotification()

                dispatchNotification(welcomeNotification)
                delay((200L..1000L).random())
            }
        }
    }

    fun setMuteAll(f: Boolean) {
        muteAll = f
    }

    /**
     * Leaves the chat list and muteAll as they are.
     */
    fun clearState() {
        animationController.clear()
        broadcastController.clear()

        welcomeLiveData.value = mutableListOf()
        donatesLiveData.value = mutableListOf()
    }

    fun getAnimationController(): AnimationController {
        return animationController
    }

    /**
     * A notification that already has the Top style and a rankInfo is left alone. Otherwise the
     * rank is looked up by user id in the state model: when one is found, the notification becomes
     * Top with that rank; when none is found, the notification stays unchanged.
     */
    private fun fillRankInfo(notification: WelcomeNotification) {
        if (notification.displayStyle == WelcomeNotification.DisplayStyle.Top && notification.rankInfo != null) {
            return
        }

        val userId = notification.newMember.userId
        val rank = chatRoomStateModel.getWelcomeNotification(userId)
        if (rank != null) {
            notification.displayStyle = WelcomeNotification.DisplayStyle.Top
            notification.rankInfo = rank
        }
    }

    fun setChatRoomStateModel(stateModel: ChatRoomStateModel) {
        chatRoomStateModel = stateModel
    }

    fun sendTextMessage(text: String) {
        sendMessage(ChatMessage(sender = currentUserInfo, text = text))
    }

    /**
     * Local test messages skip both the login check and the service and are added on the main
     * thread. Real messages are dropped without notice while logged out. On failure, the state
     * model is told and the message is still shown locally.
     */
    fun sendMessage(message: RoomMessage2, localTest: Boolean = false) {

        if (localTest) {
            CoroutineScope(Dispatchers.Main).launch { addMessage(message) }
            return
        }

        // don't send when logged offline.
        if (!login.isLoggedIn) return

        messageAPI.sendMessage(message, object : ResultCallback<Unit> {
            override fun onSuccess(data: Unit) {
                message.clear()
                addMessage(message)
            }

            override fun onFailure(error: Failure) {
                chatRoomStateModel.triggerFailure(error)
                addMessage(message)
            }
        })
    }

    fun addMessage(message: ChatMessageItem) {
        addMessages(listOf(message))
    }

    /**
     * An empty list returns before hasSystemMessage changes, so the flag keeps its previous value.
     */
    private fun appendMessages(list: List<ChatMessageItem>) {
        if (list.isEmpty()) {
            return
        }

        // True when any item in this batch is a warning, not only the last one.
        hasSystemMessage = list.any { it is WarningNotification }
        messagesLiveData.value?.addAll(list)
        // The list is changed in place, then re-posted so observers are notified. postValue may be
        // called from any thread.
        messagesLiveData.postValue(messagesLiveData.value)
    }

    /**
     * The user count goes up for anyone other than the current user, including anonymous or
     * invisible members, because that step comes before the early return.
     */
    private fun handleWelcome(notification: WelcomeNotification) {
        if (!login.isCurrentUser(notification.newMember.userId)) {

            chatRoomStateModel.incrementUserNum()
        }

        val user = notification.newMember
        if (user.isNullOrAnonymous() || user.invisible == true) {
            return
        }

        fillRankInfo(notification)
        appendMessage(notification)

        // check welcome animation for newly user, should show only if
        // a. it has car
        // b. it's a noble
        val vehicleIdNotification = notification.hasVehicle() || hasPrivilege(notification.newMember.noble, NoblePrivilege.effect)
        // Passes the position just after the first queued Entry animation. For a queue of [gift,
        // Entry, gift], indexOfFirst gives 1, so index 2 is passed; with no Entry in the queue it
        // gives -1, so index 0 is passed.
        if (vehicleIdNotification) {
            val animations = animationController.queue
            val index = animations.indexOfFirst { it.animationType == AnimationType.Entry }
            animationController.enqueue(welcomeAnimation(notification), index = index + 1)
        }

        // Posts a list holding only this notification, so the welcome list never builds up across
        // members.
        welcomeLiveData.postValue(mutableListOf(notification))
    }

    /**
     * Called once the room is joined: its messages arrive through the message API's handler from
     * then on, so this re-posts the list for the room screen that opens now.
     */
    fun loadMessages(roomId: String) {
        AppLog.logInfo("Log.TAG_ChatRoomMessageController", "load messages of room $roomId")
        // roomId is used only in the log line; the current list is re-posted unchanged.
        messagesLiveData.postValue(messagesLiveData.value)
    }

    fun clearMessagesLiveData() {
        messagesLiveData.value = mutableListOf()
    }

    /**
     * Room messages are collected and appended together at the end, while notifications are
     * handled as they are met. So for a batch of [chat A, information B], B is appended by
     * dispatchNotification first and A follows. Items that are neither type are dropped.
     */
    fun addMessages(messages: List<ChatMessageItem>) {
        if (messages.isEmpty()) {
            return
        }

        val normalMessages = mutableListOf<ChatMessageItem>()
        for (m in messages) {
            val item: ChatMessageItem = m
            if (item is RoomMessage2) {
                markReadIfTopUser(item)
                normalMessages.add(item)
                if (item is StickerMessage) {
                    // Setting the sticker and then null tells observers once and leaves nothing
                    // behind.
                    topMessageLiveData.value = item
                    topMessageLiveData.value = null
                }

                if (item is ChatMessage && item.info.isSuperVisor) {
                    superVisorLiveData.value = item
                }
            }
            else if (item is ChatRoomMessage) {
                if (item.isBroadcast && item is UserRoomNotification) {
                    sendBroadcast(item)
                } else {
                    dispatchNotification(item)
                }
            }
        }

        appendMessages(normalMessages)
    }

    /**
     * Returns when the host seat is empty or has no user id; a blank id never marks a message as
     * read.
     */
    private fun markReadIfTopUser(q: RoomMessage2) {
        val seatController = chatRoomStateModel.seatController
        val top = seatController.getSeatUserInfo(SeatIdx.host())
        val uid: String = top?.userId ?: return

        if (uid.isNotBlank() && q.info.userId == uid) {
            q.isRead = true
        }
    }

    fun sendBroadcast(notification: UserRoomNotification) {
        broadcastController.enqueue(notification)
    }

    /**
     * The when is a statement, so notification types not listed here pass through with no effect.
     * ChatRoomBatchNotification goes back into addMessages.
     */
    fun dispatchNotification(notification: ChatRoomMessage) {
        AppLog.logInfo("Log.TAG_ChatRoomMessageController", "get notification: $notification")
        when (notification) {
            is WelcomeNotification -> handleWelcome(notification)

            is InformationNotification -> appendMessage(notification)

            is LeaveNotification -> chatRoomStateModel.onUsersLeft(notification)

            is SeatChangeNotification -> chatRoomStateModel.seatController.onSeatChanged(notification)

            is WaitQueueNotification -> chatRoomStateModel.seatController.onWaitQueueChanged(notification)

            is RoomFundsNotification -> chatRoomStateModel.seatController.onRoomFundsChanged(notification)

            is DonatesNotification -> handleDonates(notification)

            is GrandPrizesNotification -> handleGrandPrizes(notification)

            is AdminChangeNotification -> chatRoomStateModel.onAdminChanged(notification)

            is ChatRoomInfoUpdatedNotification -> chatRoomStateModel.onRoomRefresh(notification)

            is TitleChangeNotification -> chatRoomStateModel.onRoomTitleChanged(notification)

            is AnnouncementUpdateNotification -> chatRoomStateModel.onAnnouncementChanged(notification)

            is BackgroundChangeNotification -> chatRoomStateModel.onBackgroundChanged(notification)

            is MuteAllNotification -> handleMuteAll(notification)

            is ChatRoomDeMuteAllNotification -> handleDeMuteAll(notification)

            is ChatRoomBatchNotification -> addMessages(notification.messages)

            is TopRankUpdatedNotification -> chatRoomStateModel.onRankingsUpdated(notification)

            is WarningNotification -> appendMessage(notification)
        }
    }

    /**
     * The flag is taken from this single message, so appending a plain message clears a pending
     * warning.
     */
    fun appendMessage(message: ChatMessageItem) {
        hasSystemMessage = message is WarningNotification

        messagesLiveData.value?.add(message)
        messagesLiveData.postValue(messagesLiveData.value)
    }

    /**
     * The resource is the vehicle's display name, or an empty string when the vehicle is not a
     * DecorationProduct, as for a noble entering only through the effect privilege; the user
     * travels in the Bundle under "userInfo".
     */
    private fun welcomeAnimation(notification: WelcomeNotification): Animation {
        val user = notification.newMember
        val resource = (user.vehicle as? DecorationProduct)?.displayName.orEmpty()
        return Animation(
            resource,
            0,
            AnimationType.Entry,
            bundle = Bundle().apply {
                putParcelable("userInfo", user)
            }
        )
    }

    /**
     * The flag is set at once, but the chat list is replaced later on the main thread by a single
     * notice, which drops all earlier messages.
     */
    private fun handleMuteAll(notification: MuteAllNotification) {
        muteAll = true
        val message = InformationNotification("公屏已关闭")
        CoroutineScope(Dispatchers.Main).launch {
            messagesLiveData.value = mutableListOf(message)
        }
    }

    /**
     * Appends the notice first and then clears the flag.
     */
    private fun handleDeMuteAll(notification: ChatRoomDeMuteAllNotification) {
        appendMessage(InformationNotification("公屏已开放"))
        muteAll = false
    }

    /**
     * The grouped donates go both into the chat list and into the donate list. Because setValue
     * notifies observers synchronously, they read the contents before the same list is cleared.
     * Unless setting.isDcda is set, toSet keeps one copy of each equal animation, so ten donates
     * of one gift queue a single animation, and only animations with a valid URL are queued.
     */
    private fun handleDonates(notification: DonatesNotification) {

        val donates = notification.donates
        val gifts = notification.groupDonates()

        appendMessages(gifts)
        // Relies on init or a reset having stored a list here.
        val liveDonates = donatesLiveData.value!!
        liveDonates.addAll(gifts)
        CoroutineScope(Dispatchers.Main).launch {
            donatesLiveData.value = liveDonates
            donatesLiveData.value!!.clear()
            if (!setting.isDcda) {
                // enqueue animation
                donates.map {
                    it.getProductInfo()?.animation
                }.filterNotNull()
                    .filter { !it.isResourceBlank }
                    .toSet()
                    .forEach {
                        if (!it.isResourceBlank && it.resource.isValidUrl()) {
                            animationController.enqueue(it)
                        }
                    }
            }
        }

        // sync chatRoomStateModel
        chatRoomStateModel.refreshIfNeeded(true)
    }

    private fun handleGrandPrizes(notification: GrandPrizesNotification) {
        appendMessages(notification.toPrizeMessages())
    }

    /**
     * Sends 1000 local messages by default, 10 to 100 ms apart.
     */
    fun sendChatMessages(count: Int = 1000) {
        sendTestMessages(count, 10..100, true)
    }

    /**
     * The when has no else branch, so it compiles only because these two types cover every
     * Sticker.
     */
    fun sendSticker(sticker: Sticker) {
        val message = when (sticker) {
            is NormalSticker -> StickerMessage(sticker, currentUserInfo)
            is RandomResultSticker -> RandomResultStickerMessage(sticker.resultSticker, currentUserInfo)
        }

        sendMessage(message)
    }
}

/**
 * Random local data for the chat-room test menus; nothing here is sent to a server.
 */
object TestDataFactory {

    /**
     * Fixed pool that randomText picks from.
     */
    private val texts = listOf("hello", "hi", "666", "good evening", "nice song", "welcome")

    fun randomText(): String = texts.random()

    /**
     * Default arguments are evaluated on each call, so every user gets its own level of 0 to 40
     * unless one is passed; the id is a random six-digit number.
     */
    fun userInfo(
        fansBadgeNum: Int? = null,
        level: Level = Level((0..40).random()),
        noble: NobleLevel = NobleLevel.empty()
    ): ChatRoomUserInfo {
        val id = (100000..999999).random().toString()
        return ChatRoomUserInfo(
            userId = id,
            nickName = "test$id",
            lv = level,
            noble = noble,
            gender = listOf(Gender.MALE, Gender.FEMALE).random()
        ).apply { fansLevel = fansBadgeNum }
    }

    fun grade(): ProductGrade = listOf(ProductGrade.BROZEN, ProductGrade.SILVER, ProductGrade.GOLDEN).random()

    fun blindBoxProduct(grade: ProductGrade): BoxIncoming {
        val gift = randomGift()
        return BoxIncoming(gift.title, gift.icon, grade, false)
    }

    /**
     * List.random throws NoSuchElementException when the metadata has no gift products.
     */
    fun randomGift(): Product.GiftProduct = MetaData.instance.getGiftProducts().random()

    fun createDonate(
        newMember: ChatRoomUserInfo,
        victimInfo: ChatRoomUserInfo,
        donate: Product,
        count: Int,
        seat: SeatIdx
    ) = Donate(donate.id, victimInfo.userId, victimInfo.nickName, newMember.userId, newMember.nickName, count, seat)

    fun chatMessage() = ChatMessage(randomText(), userInfo())

    fun broadcastNotification() = OpenBoxNotification(userInfo(), blindBoxProduct(grade()), true, "", "")

    fun welcomeNotification() = WelcomeNotification(userInfo())

    fun vehicleIds(): List<String> = MetaData.instance.getShowProducts().map { it.displayName }
}

/**
 * The signed-in user's info for the debug previews and mock data; read anew on each call from the
 * current account, so it follows signing in and out.
 */
object CurrentUserInfoProvider {

    /**
     * Calls Account.current() on every access.
     */
    private val user: User
        get() = Account.current().user

    /**
     * Read from the account itself, not from its user profile.
     */
    val userId: String
        get() = Account.current().userId

    val nickname: String
        get() = user.profile.nickName

    val avatar: Avatar
        get() = user.profile.avatar

    fun getGender(): Gender = user.profile.gender

    fun getLevel(): Level = user.info.level

    fun getNobleLevel(): NobleLevel = user.info.noble

    /**
     * Sample chat lines: the first 13 fit on one line, the rest wrap.
     */
    fun getMessages(): List<String> =
        listOf("hi", "hello", "666", "晚上好", "欢迎", "好听", "再来一首", "哈哈哈", "加油", "路过", "来了", "早", "赞") +
                listOf("这是一条很长的测试消息，".repeat(4), "多行消息预览，".repeat(6))

    /**
     * A pack of count of a random product of type T; random() throws when there is none.
     */
    inline fun <reified T : Product> mockItemPack(count: Int): ItemPack<T> =
        ItemPack(MetaData.instance.getProducts().filterIsInstance<T>().random(), count)
}
