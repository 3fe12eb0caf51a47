package com.dalvabex.pt1.jobs

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.rooms.ChatRoomsListFragment
import com.flyco.tablayout.CommonTabLayout
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAlertDialog
import android.content.DialogInterface
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import android.widget.TextView
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.BoxIncoming
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.CountryCode
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.floatwindow.ChatRoomFloatService
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMembersFragment
import com.dalvabex.pt1.features.chatroom.message.ChatMessage
import com.dalvabex.pt1.features.chatroom.message.InformationNotification
import com.dalvabex.pt1.features.chatroom.message.SeatChangeNotification
import com.dalvabex.pt1.features.chatroom.message.WelcomeNotification
import com.dalvabex.pt1.features.chatroom.widgets.PluginView
import com.dalvabex.pt1.features.chatroom.widgets.SeatView
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity
import com.dalvabex.pt1.features.dialog.gift.ChatRoomGiftBackPackDialog
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity
import com.dalvabex.pt1.features.web.WebActivity
import com.google.android.material.tabs.TabLayout
import com.dalvabex.pt1.support.nim.NIMBroadcastContent
import com.dalvabex.pt1.support.nim.OpenBoxAttachment
import com.google.gson.Gson
import com.netease.nimlib.sdk.NimServer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

/**
 * Rooms: create, enter, chat and leave, through the app's screens against the backend stand-in; what a
 * second user does reaches the room screen (a second device: its backend account through the app's
 * HiveAPI, its IM client through the IM stand-in's "As" calls).
 */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest : AppTest() {

    /** The voice engine stand-in is one per JVM (one per process in the app): each test starts with none. */
    @Before
    fun freshVoiceEngine() = RtcEngine.destroy()

    private val rooms = mutableListOf<ChatRoomActivity>()

    /**
     * One app per process: the IM observers of this test's app go, so the next test's app alone gets IM events, and its room
     * screen stops taking the room screens' UI controls (one channel for all).
     */
    @After
    fun dropImObservers() {
        rooms.flatMap { it.supportFragmentManager.fragments }.filterIsInstance<ChatRoomFragment>().forEach { it.messageAPI?.unsetObservers(); it.cancel() }
    }

    /** A new account creates a room on the creating screen, which enters it; the room screen opens. */
    override fun createRoom(phone: String, title: String): ChatRoomActivity =
        super.createRoom(phone, title).also { rooms += it }

    /** J24, J27, B16: the created room is entered with its title and the screen is kept on. */
    @Test
    fun createAndEnterRoom() {
        val state = createRoom("13920000001", "Night talk").chatRoomStateModel
        assertEquals("Night talk", state.roomDetails.title)
        assertTrue(state.isInRoom(state.roomId))
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    /** J21: a room's topic notice (a system message) posts a notification; tapped, it enters that room. */
    @Test
    fun topicNoticeEntersTheRoom() {
        val roomId = createRoom("13920000061", "Topic room").chatRoomStateModel.roomId
        signUp("13920000062")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        NimServer.sendCustomNotification("system", app.login.userId,
            "{\"type\":\"topic_notify\",\"id\":\"9\",\"content\":\"话题开始了\",\"context\":{\"room_id\":\"$roomId\",\"title\":\"Topic room\"}}")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil("the notification") { notifications.getNotification(6) != null }
        val tapped = shadowOf(notifications.getNotification(6).contentIntent).savedIntent
        Robolectric.buildService(com.dalvabex.pt1.features.delegate.DelegateService::class.java, tapped).create().startCommand(0, 1)
        waitUntil("the room opened") {
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == ChatRoomActivity::class.java.name && it.getStringExtra("ChatRoomId") == roomId }
        }
    }

    /** J36: a text sent in the room goes out over IM and shows in the room's message list. */
    @Test
    fun chatInRoom() {
        val state = createRoom("13920000003", "Chat room").chatRoomStateModel
        state.messageController.sendTextMessage("hello room")
        waitUntil("the message in the list") {
            state.messageController.getMessagesLiveData().value.orEmpty().any { it is ChatMessage && it.text == "hello room" }
        }
    }

    /** J46, B5: the room's back button opens the leave sheet; its leave row closes the room screen, leaves the room and lets the screen sleep. */
    @Test
    fun leaveRoom() {
        val room = createRoom("13920000004", "Leave room")
        val state = room.chatRoomStateModel
        val roomId = state.roomId
        tapLaidOut(room.currentFragment()!!.requireView().findViewById(R.id.back))
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogOptionList)
        waitUntil("the sheet's rows") { rows.childCount == 2 }
        tapLaidOut(rows.getChildAt(1))
        waitUntil("the room to be left") { !state.isInRoom(roomId) && room.isFinishing }
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    /**
     * J20, J45: the home's rooms tab lists the rooms that two other users opened; a row shown on a phone-sized screen enters
     * its room, which the user favourites (收藏): the tab's 收藏 then lists that room alone.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun roomsTabListsOtherUsersRooms() {
        for (i in 1..2) {
            signUp("1371019000$i")
            val creating = Robolectric.buildActivity(ChatRoomCreatingActivity::class.java).setup().get()
            creating.findViewById<EditText>(R.id.roomTitleEdit).setText("Listed $i")
            tapLaidOut(creating.findViewById(R.id.createRoomButton))
            started(creating, ChatRoomActivity::class.java)
            app.login.logout { }
        }
        signUp("13710190003")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { bar.tabCount == 4 }
        tapLaidOut((bar.getChildAt(0) as ViewGroup).getChildAt(1))
        val row = roomRow(main, "Listed 1")
        assertTrue(main.supportFragmentManager.fragments.flatMap(::walk).filterIsInstance<ChatRoomsListFragment>()
            .any { list -> list.adapter?.currentList.orEmpty().map { it.title }.containsAll(listOf("Listed 1", "Listed 2")) })
        tap(row)
        // J45: in that room the user taps 收藏; the home's rooms tab then lists it alone under 收藏 (category -1)
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, started(main, ChatRoomActivity::class.java)).setup().get().also { rooms += it }
        val collect = room.findViewById<View>(R.id.collect)
        waitUntil("the 收藏 entry") { room.chatRoomStateModel.subscribedLiveData.value == false && shown(collect) }
        tap(collect)
        waitUntil("the room favourited") { room.chatRoomStateModel.subscribedLiveData.value == true }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val homeBar = home.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { homeBar.tabCount == 4 }
        tap((homeBar.getChildAt(0) as ViewGroup).getChildAt(1))
        waitUntil("the 收藏 list") {
            home.supportFragmentManager.fragments.flatMap(::walk).filterIsInstance<ChatRoomsListFragment>()
                .any { list -> list.category.isMine && list.adapter?.currentList.orEmpty().map { it.title } == listOf("Listed 1") }
        }
    }

    private fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)

    /** On the home's rooms tab the user goes over the category tabs, scrolling a list that holds the room to it, until its row is on the screen. */
    private fun roomRow(main: MainActivity, title: String): View {
        waitUntil("the category tabs") { (main.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.roomsTab)?.tabCount ?: 0) > 1 }
        val tabs = main.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.roomsTab)
        fun row(): View? = main.supportFragmentManager.fragments.flatMap(::walk).filterIsInstance<ChatRoomsListFragment>()
            .mapNotNull { list -> list.view?.findViewById<RecyclerView>(R.id.recycleView)?.also { it.scrollToPosition(list.adapter?.currentList.orEmpty().indexOfFirst { r -> r.title == title }.coerceAtLeast(0)) } }
            .flatMap { list -> (0 until list.childCount).map(list::getChildAt) }.firstOrNull { texts(it).contains(title) && shown(it) }
        var frames = 0
        waitUntil("the row of $title on the screen", 30_000) {
            if (frames++ % 50 == 0) tap((tabs.getChildAt(0) as ViewGroup).getChildAt(frames / 50 % tabs.tabCount))
            frame(tabs)
            row() != null
        }
        return row()!!
    }

    /** J53: a blank title the server refuses is handled as a failure; the room stays open with its title. */
    @Test
    fun refusedTitleIsHandled() {
        val room = createRoom("13710190004", "Kept title")
        val state = room.chatRoomStateModel
        val seen = mutableListOf<Any?>()
        state.failure.observeForever { seen += it }
        state.adminController.setTitle(" ")
        waitUntil("the failure handled and cleared") { seen.size >= 2 && seen[seen.size - 2] != null && seen.last() == null }
        assertEquals("Kept title", state.roomDetails.title)
        assertFalse(room.isFinishing)
    }

    /** A second user registers on another phone (its app's user API: SMS code, registration, profile). */
    private fun secondUser(phone: String, beesApi: BeesAPI): Account {
        beesApi.smsCode(phone, CountryCode.getDefault())
        val account = (beesApi.register(phone, Gender.MALE, server.lastSmsCode(phone)!!) as Either.Right).value
        account.user = (beesApi.getUserOverview(account.userId, account) as Either.Right).value
        return account
    }

    private val Account.nick: String get() = user.profile.nickName

    /** A second user in the room, put on seat 1 by the stand-in's seat call, once the room has the guest there. */
    private fun seatedGuest(state: ChatRoomStateModel, phone: String, seat: SeatIdx = SeatIdx.SEAT1): Account =
        secondUser(phone, state.beesApi).also { guest ->
            enterAs(guest, state.externalRoomId2)
            state.adminController.hiveAPI.takenSeat(state.roomId, guest.userId, seat, guest)
            waitUntil("the guest on seat ${seat.idx}") { state.seatController.getSeatUserInfo(seat)?.userId == guest.userId }
        }

    /** The second user's phone enters the room's IM chat room with its user info, as the app's entry does. */
    private fun enterAs(user: Account, imRoomId: String) {
        NimServer.enterChatRoomAs(user.userId, EnterChatRoomData(imRoomId).apply {
            nick = user.nick
            extension = mapOf("USERINFO" to ChatRoomUserInfo(user.userId, user.nick).apply { invisible = false }.toJson())
        })
    }

    private fun ChatRoomActivity.messages() = chatRoomStateModel.messageController.getMessagesLiveData().value.orEmpty()

    /** J29: the owner takes the host seat and a second user a guest seat; both show on the owner's seats and in the list. */
    @Test
    fun takeSeats() {
        val room = createRoom("13720000102", "Seat room")
        val guest = secondUser("13720000101", room.chatRoomStateModel.beesApi)
        val state = room.chatRoomStateModel
        val owner = app.login.getCurrentAccount().userId
        enterAs(guest, state.externalRoomId2)
        state.seatController.takeSeat(SeatIdx.host())
        waitUntil("the owner on the host seat") { state.seatController.getSeatUserInfo(SeatIdx.host())?.userId == owner }
        state.adminController.hiveAPI.takenSeat(state.roomId, guest.userId, SeatIdx.SEAT1, guest)
        waitUntil("the guest on seat 1") { state.seatController.getSeatUserInfo(SeatIdx.SEAT1)?.userId == guest.userId }
        waitUntil("both seat changes in the list") {
            room.messages().filterIsInstance<SeatChangeNotification>().map { it.seat.userId }.containsAll(listOf(owner, guest.userId))
        }
        // only the boss seat reads 老板位
        val seats = room.findViewById<ViewGroup>(R.id.seatsContainer).let { g -> (0 until g.childCount).map { g.getChildAt(it) as SeatView } }
        assertEquals(listOf(SeatIdx.boss()), (seats + room.findViewById<SeatView>(R.id.seatHostView))
            .filter { it.findViewById<View>(R.id.bossGetMicTag).isShown }.map { it.seatIdx })
    }

    /** J30: a second user applies for a seat; the owner sees the queue, takes the user to the seat and the queue empties. */
    @Test
    fun applyForSeat() {
        val state = createRoom("13720000202", "Queue room").chatRoomStateModel
        val guest = secondUser("13720000201", state.beesApi)
        enterAs(guest, state.externalRoomId2)
        state.adminController.hiveAPI.applySeat(state.roomId, guest.userId, SeatIdx.SEAT2, guest)
        waitUntil("the guest in the queue") {
            state.seatController.applyQueue.value.orEmpty().map { it.userInfo.userId to it.seatIdx } == listOf(guest.userId to SeatIdx.SEAT2)
        }
        state.seatController.takeSeatForUser(SeatIdx.SEAT2, guest.userId)
        waitUntil("the guest on seat 2 and the queue empty") {
            state.seatController.getSeatUserInfo(SeatIdx.SEAT2)?.userId == guest.userId && state.seatController.applyQueue.value.orEmpty().isEmpty()
        }
    }

    /** J37: a second user's entry and chat reach the owner's list and a global broadcast shows on the room's broadcast bar. */
    @Test
    fun othersReachTheRoom() {
        val room = createRoom("13720000302", "Busy room")
        val guest = secondUser("13720000301", room.chatRoomStateModel.beesApi)
        val state = room.chatRoomStateModel
        enterAs(guest, state.externalRoomId2)
        waitUntil("the welcome") { room.messages().any { it is WelcomeNotification && it.newMember.userId == guest.userId } }
        val text = ChatRoomMessageBuilder.createChatRoomTextMessage(state.externalRoomId2, "hi all")
        text.remoteExtension = mapOf("USERINFO" to ChatRoomUserInfo(guest.userId, guest.nick).toJson())
        NimServer.sendChatRoomMessageAs(guest.userId, text)
        waitUntil("the guest's chat") { room.messages().any { it is ChatMessage && it.text == "hi all" && it.info.userId == guest.userId } }
        val box = OpenBoxAttachment(ChatRoomUserInfo(guest.userId, guest.nick), listOf(BoxIncoming("Rose", "", ProductGrade.GOLDEN, false)))
        NimServer.broadcast(guest.userId, Gson().toJson(NIMBroadcastContent().apply { type = 2; from = guest.userId; data = Gson().toJson(box) }))
        waitUntil("the broadcast bar") {
            room.findViewById<View>(R.id.broadcastContainerView).visibility == View.VISIBLE &&
                room.findViewById<TextView>(R.id.broadcastUser).text.contains(guest.nick)
        }
    }

    /** J38: a sticker the owner sends from the host seat goes out over IM and shows on that seat. */
    @Test
    fun stickerOnSeat() {
        val room = createRoom("13720000901", "Sticker room")
        val state = room.chatRoomStateModel
        state.seatController.takeSeat(SeatIdx.host())
        waitUntil("the owner on the host seat and the stickers") {
            state.seatController.getSeatUserInfo(SeatIdx.host()) != null && MetaData.apiPolicy.getStickerMap().isNotEmpty()
        }
        state.messageController.sendSticker(MetaData.apiPolicy.getStickerMap().values.first())
        waitUntil("the sticker on the host seat") {
            room.findViewById<View>(R.id.seatHostView).findViewById<View>(R.id.seatStickerImageView).visibility == View.VISIBLE
        }
    }

    /** J49: the guest count opens the members screen; on the phone its visitors tab shows the guest's row and its admins tab the owner's. */
    @Test
    fun memberLists() {
        val room = createRoom("13720000402", "Member room")
        val guest = secondUser("13720000401", room.chatRoomStateModel.beesApi)
        enterAs(guest, room.chatRoomStateModel.externalRoomId2)
        tap(room.findViewById(R.id.guestNum))
        membersTab(room, 0) { rows -> rows.any { texts(it).contains(guest.nick) } }
        membersTab(room, 1) { rows -> rows.any { texts(it).contains(app.login.user.profile.nickName) } }
    }

    /** On the open members screen, taps the tab at that place and waits until the member rows it shows on the screen pass the check. */
    private fun membersTab(room: ChatRoomActivity, at: Int, check: (List<View>) -> Boolean): List<View> {
        fun rows() = room.supportFragmentManager.fragments.filterIsInstance<ChatRoomMembersFragment>().flatMap { it.childFragmentManager.fragments }
            .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.memberList) }.flatMap { list -> (0 until list.childCount).map(list::getChildAt) }.filter(::shown)
        waitUntil("the members screen") { room.findViewById<TabLayout>(R.id.chatRoomMembersTab) != null }
        val tabs = room.findViewById<TabLayout>(R.id.chatRoomMembersTab)
        tapLaidOut((tabs.getChildAt(0) as ViewGroup).getChildAt(at))
        waitUntil("the rows of tab $at") { frame(tabs); check(rows()) }
        return rows()
    }

    private val screen by lazy { Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888) }

    /** One frame of the window that holds the view: its posted work and layout run and it is drawn (a pager's scroll moves as it is drawn). */
    private fun frame(view: View) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        view.rootView.draw(Canvas(screen))
    }

    /** Taps the view once its window has had a few frames to lay it out (tap fails if it is still not shown with a size). */
    private fun tapLaidOut(view: View) {
        repeat(3) { frame(view) }
        tap(view)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** J52: the owner closes the public chat; a guest's message is refused; opening it lets messages through again. */
    @Test
    fun muteAll() {
        val room = createRoom("13720000502", "Quiet room")
        val guest = secondUser("13720000501", room.chatRoomStateModel.beesApi)
        val state = room.chatRoomStateModel
        enterAs(guest, state.externalRoomId2)
        state.adminController.muteAll()
        waitUntil("the chat closed") {
            state.messageController.isMuteAll() && room.messages().any { it is InformationNotification && it.info == "公屏已关闭" }
        }
        assertEquals(13006, sendAs(guest, state.externalRoomId2, "anyone?"))
        state.adminController.deMuteAll()
        waitUntil("the chat open") { !state.messageController.isMuteAll() }
        assertEquals(200, sendAs(guest, state.externalRoomId2, "hello"))
    }

    /** The result code of the guest's IM chat-room message (200: sent). */
    private fun sendAs(user: Account, imRoomId: String, text: String): Int {
        var code = 0
        NimServer.sendChatRoomMessageAs(user.userId, ChatRoomMessageBuilder.createChatRoomTextMessage(imRoomId, text))
            .setCallback(object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) { code = 200 }
                override fun onFailed(c: Int) { code = c }
                override fun onException(exception: Throwable) { code = -1 }
            })
        return code
    }

    /** J30, J31, B6: a user taps a seat in another's room and applies; a second tap opens the queue with the user's place, not a second apply. */
    @Test
    fun queuePosition() {
        val owned = createRoom("13720001001", "Queue place").chatRoomStateModel
        val roomId = owned.roomId
        app.login.logout { }
        val login = signUp("13720001002")
        Navigator.leaveChatRoom(login)
        waitUntil("the owner's room left") { !owned.isInRoom(roomId) }
        app.navigator.joinChatRoom(login, roomId)
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, started(login, ChatRoomActivity::class.java)).setup().get().also { rooms += it }
        val seat = (room.currentFragment() as ChatRoomFragment).roomSeatDelegate.getSeatView(SeatIdx.SEAT1)!!
        waitUntil("the seat") { seat.hasOnClickListeners() }
        tapLaidOut(seat)
        tapLaidOut(ShadowDialog.getLatestDialog().findViewById(R.id.confirmDialogConfirmButton))
        waitUntil("my place in the queue") { room.chatRoomStateModel.seatController.getQueuePosition() == 1 }
        tapLaidOut(seat)
        assertEquals("(1)", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.seatQueueMyPosition).text.toString())
    }

    /** J34: the owner taps a guest's message; the user menu's invite row and the seat picked put the guest on seat 1. */
    @Test
    fun inviteFromMessage() {
        val room = createRoom("13720001101", "Invite room")
        val state = room.chatRoomStateModel
        val guest = secondUser("13720001102", state.beesApi)
        enterAs(guest, state.externalRoomId2)
        NimServer.sendChatRoomMessageAs(guest.userId, ChatRoomMessageBuilder.createChatRoomTextMessage(state.externalRoomId2, "seat me")
            .apply { remoteExtension = mapOf("USERINFO" to ChatRoomUserInfo(guest.userId, guest.nick).toJson()) })
        val list = room.findViewById<RecyclerView>(R.id.messageList)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).any { t -> t.contains("seat me") } }
        waitUntil("the guest's message on the screen") { frame(list); row()?.let(::shown) == true }
        tap(row()!!)
        option(at = 2)
        option(at = SeatIdx.SEAT1.idx)
        waitUntil("the guest on seat 1") { state.seatController.getSeatUserInfo(SeatIdx.SEAT1)?.userId == guest.userId }
    }

    /** J22: the owner taps his closed room on the rooms tab and confirms opening it; the room is reopened and entered. */
    @Test
    fun reopenClosedRoom() {
        val room = createRoom("13720001401", "Reopened room")
        room.chatRoomStateModel.adminController.closeRoom()
        waitUntil("the room closed") { room.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { bar.tabCount == 4 }
        tapLaidOut((bar.getChildAt(0) as ViewGroup).getChildAt(1))
        tap(roomRow(main, "Reopened room"))
        tapLaidOut(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        started(main, ChatRoomActivity::class.java)
    }

    /** J33: the owner turns a seated guest's mic off from the seat's menu; the seat shows its mic-off tag. */
    @Test
    fun seatMicOff() {
        val room = createRoom("13720001301", "Mic room")
        val state = room.chatRoomStateModel
        val guest = seatedGuest(state, "13720001302")
        val seat = (room.currentFragment() as ChatRoomFragment).roomSeatDelegate.getSeatView(SeatIdx.SEAT1)!!
        val tag = seat.findViewById<View>(R.id.seatMicTag)
        waitUntil("the guest on seat 1, mic on") { state.seatController.getSeatUserInfo(SeatIdx.SEAT1)?.userId == guest.userId && tag.visibility != View.VISIBLE }
        tapLaidOut(seat)
        option(at = 4)
        waitUntil("the mic-off tag on seat 1") { tag.visibility == View.VISIBLE }
    }

    /**
     * J51: the owner blocks a seated guest from the seat's menu (its room permissions, 拉黑, confirmed); the seat is freed on the owner's screen.
     * The members screen's blocked tab then shows the guest, and its 洗白 clears the block.
     */
    @Test
    fun blockSeatedGuest() {
        val room = createRoom("13720001601", "Block room")
        val state = room.chatRoomStateModel
        val guest = seatedGuest(state, "13720001602")
        tapLaidOut((room.currentFragment() as ChatRoomFragment).roomSeatDelegate.getSeatView(SeatIdx.SEAT1)!!)
        option(at = 6)
        option("拉黑")
        tapLaidOut(ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm))
        waitUntil("seat 1 freed") { state.seatController.getSeatUserInfo(SeatIdx.SEAT1) == null }
        tap(room.findViewById(R.id.guestNum))
        val blocked = membersTab(room, 2) { rows -> rows.any { texts(it).contains(guest.nick) } }.first { texts(it).contains(guest.nick) }
        tap(blocked.findViewById<TextView>(R.id.memberItemControlButton).also { assertEquals("洗白", it.text.toString()) })
        membersTab(room, 2) { rows -> rows.none { texts(it).contains(guest.nick) } }
    }

    /**
     * J43, J44: the owner taps the seated guest's seat and the menu's card row; on the card, 关注 follows the guest, 私聊 opens the
     * chat with the guest, and 赠送 opens the gift panel with the guest chosen.
     */
    @Test
    fun userCardActions() {
        val room = createRoom("13720001701", "Card room")
        val state = room.chatRoomStateModel
        val guest = seatedGuest(state, "13720001702")
        tapLaidOut((room.currentFragment() as ChatRoomFragment).roomSeatDelegate.getSeatView(SeatIdx.SEAT1)!!)
        option(at = 0)
        val buttons = { room.supportFragmentManager.findFragmentByTag("ChatRoomUserInfoDialog")?.view?.findViewById<View>(R.id.guestInfoButtons) }
        waitUntil("the user card") { buttons() != null }
        val card = buttons()!!
        val follow = card.findViewById<TextView>(R.id.guestInfoFollowButton)
        waitUntil("关注 offered") { follow.text == room.getText(R.string.profile_info_follow) }
        tapLaidOut(follow)
        waitUntil("the guest followed") { follow.text == room.getText(R.string.profile_info_followed) }
        tap(card.findViewById(R.id.guestInfoMessageButton))
        assertEquals(guest.userId, started(room, DDP2pMessageActivity::class.java).getStringExtra("account"))
        tap(card.findViewById(R.id.guestInfoDonateButton))
        val panel = { (room.currentFragment() as ChatRoomFragment).childFragmentManager.findFragmentByTag("ChatRoomGiftBackPackDialog") as ChatRoomGiftBackPackDialog? }
        val chosen = { panel()!!.candidates.filter { it.isSelected }.map { it.userInfo.userId } }
        waitUntil("the gift panel with the guest chosen") { panel() != null && chosen() == listOf(guest.userId) }
        // a second guest who sits down is chosen by a tap, and stays chosen when a third guest sits down
        val second = seatedGuest(state, "13720001703", SeatIdx.SEAT2)
        waitUntil("the second guest offered") { panel()!!.candidates.any { it.userInfo.userId == second.userId } }
        val offered = panel()!!.requireView().findViewById<ViewGroup>(R.id.candidateUserList)
        tapLaidOut(offered.getChildAt(panel()!!.candidates.indexOfFirst { it.userInfo.userId == second.userId }))
        assertEquals(setOf(guest.userId, second.userId), chosen().toSet())
        val third = seatedGuest(state, "13720001704", SeatIdx.SEAT3)
        waitUntil("the third guest offered") { panel()!!.candidates.any { it.userInfo.userId == third.userId } }
        assertEquals(setOf(guest.userId, second.userId), chosen().toSet())
    }

    /** J59: the owner opens the room's plugins from 插件 and taps one: its page opens over the room and the room shows it as its plugin. */
    @Test
    fun openPlugin() {
        val room = createRoom("13720001801", "Plugin room")
        val plugins = room.findViewById<PluginView>(R.id.pluginView)
        waitUntil("the plugins") { plugins.findViewById<ViewGroup>(R.id.pluginListView).childCount > 0 }
        tapLaidOut(plugins.findViewById(R.id.controlPluginButton))
        val item = plugins.findViewById<ViewGroup>(R.id.pluginListView).getChildAt(0)
        assertEquals("Truth or dare", item.findViewById<TextView>(R.id.pluginTitleView).text.toString())
        tapLaidOut(item)
        assertTrue(started(room, WebActivity::class.java).getStringExtra("WebActivity.URL")!!.endsWith("plugins/truth.html"))
        waitUntil("the plugin on") { room.chatRoomStateModel.pluginLiveData.value?.title == "Truth or dare" }
        val current = plugins.findViewById<View>(R.id.currentPluginView)
        repeat(3) { frame(current) }
        assertTrue(shown(current) && current.findViewById<TextView>(R.id.pluginTitleView).text == "Truth or dare")
    }

    /** J56: the owner starts a two-minute countdown from the admin menu; its time is drawn inside the host seat. */
    @Test
    fun countdownOnHostSeat() {
        val room = createRoom("13720001201", "Timer room")
        adminMenu(room)
        option("开始倒计时")
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialogInput).setText("2")
        tapLaidOut(ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm))
        val host = room.findViewById<SeatView>(R.id.seatHostView)
        waitUntil("the countdown on the host seat") { host.timer.isAfterNow() && host.width > 0 }
        val drawn = mutableListOf<PointF>()
        host.draw(object : Canvas(Bitmap.createBitmap(host.width, host.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { if (text.matches(Regex("\\d+:\\d+"))) drawn += PointF(x, y) }
        })
        assertTrue(drawn.isNotEmpty() && drawn.all { it.x >= 0 && it.x < host.width && it.y > 0 && it.y <= host.height })
    }

    /** J57: the owner starts and pauses the seat-fund count from the admin menu; paused, its menu still stops it. */
    @Test
    fun seatFundsPaused() {
        val room = createRoom("13720001501", "Fund room")
        val seats = room.chatRoomStateModel.seatController
        adminMenu(room)
        option("麦上打赏")
        option("开启麦上打赏统计")
        waitUntil("the count on") { seats.isQueueStatusActive() }
        adminMenu(room)
        option("麦上打赏")
        option("暂停麦上打赏统计")
        val until = System.currentTimeMillis() + 1500
        waitUntil("the pause answered") { System.currentTimeMillis() > until }
        adminMenu(room)
        option("麦上打赏")
        option("关闭麦上打赏统计")
        waitUntil("the count off") { !seats.isQueueStatusActive() }
    }

    /** Opens the managers' menu (its entry ignores taps closer than 500 ms). */
    private fun adminMenu(room: ChatRoomActivity) {
        val shown = ShadowDialog.getLatestDialog()
        waitUntil("the admin menu") { tap(room.findViewById(R.id.settingMore)); ShadowDialog.getLatestDialog() !== shown }
    }

    /** Taps the row of that title, or at that place, in the option sheet shown last. */
    private fun option(title: String? = null, at: Int = -1) {
        fun row() = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogOptionList)?.let { rows -> (0 until rows.childCount).map(rows::getChildAt) }.orEmpty()
            .filterIndexed { i, v -> i == at || v.findViewById<TextView>(R.id.optionTitle).text == title }.firstOrNull()
        waitUntil("the sheet's row") { row() != null }
        tapLaidOut(row()!!)
    }

    /** B4: entering posts the ongoing room notification; its close action leaves the room. */
    @Test
    fun roomNotification() {
        val state = createRoom("13720000601", "Noted room").chatRoomStateModel
        val roomId = state.roomId
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil("the room notification") { manager.getNotification(4097) != null }
        manager.getNotification(4097).actions[1].actionIntent.send()
        waitUntil("the room to be left") { !state.isInRoom(roomId) && manager.getNotification(4097) == null }
    }

    /** J46, B3: back closes the room screen and keeps the room on in the floating window. */
    @Test
    fun backMinimises() {
        val room = createRoom("13720000701", "Float room")
        room.onBackPressed()
        assertTrue(room.isFinishing)
        assertEquals(ChatRoomFloatService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertTrue(room.chatRoomStateModel.isInRoom(room.chatRoomStateModel.roomId))
    }

    /** J54: the owner closes the room; the owner's own room screen leaves it. */
    @Test
    fun closeRoom() {
        val room = createRoom("13720000801", "Closing room")
        val state = room.chatRoomStateModel
        val roomId = state.roomId
        state.adminController.closeRoom()
        waitUntil("the room to be left") { !state.isInRoom(roomId) && room.isFinishing }
    }
}
