package com.dalvabex.pt1.jobs

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.domain.LvPrivilege
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.donate.EditMessageFragment
import com.dalvabex.pt1.features.chatroom.donate.ShareDialog
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubFragment
import com.dalvabex.pt1.features.chatroom.fansClub.JoinFansClubFragment
import com.dalvabex.pt1.features.chatroom.fansClub.SelfFansClubFragment
import com.dalvabex.pt1.features.chatroom.message.ChatMessage
import com.dalvabex.pt1.features.chatroom.message.DonateNotification
import com.dalvabex.pt1.features.chatroom.widgets.SeatView
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity
import com.dalvabex.pt1.features.dialog.gift.ChatRoomGiftBackPackDialog
import com.dalvabex.pt1.features.dialog.gift.GiftListFragment
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.noble.NobleListFragment
import com.dalvabex.pt1.features.purse.wallet.PurseActivity
import com.dalvabex.pt1.features.rankinglist2.RankingLists2Fragment
import com.dalvabex.pt1.features.rooms.MainRoomsFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SegmentTabLayout
import com.netease.nimlib.sdk.NimServer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import io.agora.rtc.RtcEngine
import java.io.File
import java.time.Duration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The room screen's own entries: input bar, gift panel, admin menu, ranking and fans club. */
@RunWith(RobolectricTestRunner::class)
class RoomEntriesJobsTest : AppTest() {

    /** The voice engine stand-in is one per JVM (one per process in the app): each test starts with none. */
    @Before
    fun freshVoiceEngine() = RtcEngine.destroy()

    /** A new account creates a room on the creating screen, which enters it; the room screen opens. */
    /** Enters a room from the given screen the way a room list does. */
    private fun enter(from: Activity, roomId: String): ChatRoomActivity {
        app.navigator.joinChatRoom(from, roomId)
        return Robolectric.buildActivity(ChatRoomActivity::class.java, started(from, ChatRoomActivity::class.java)).setup().get().also { rooms += it }
    }

    private val rooms = mutableListOf<ChatRoomActivity>()

    override fun createRoom(phone: String, title: String): ChatRoomActivity = super.createRoom(phone, title).also { rooms += it }

    /** One app per process: this test's room screens stop taking the room screens' UI controls (one channel for all). */
    @After
    fun closeRoomScreens() = rooms.flatMap { it.supportFragmentManager.fragments }.filterIsInstance<ChatRoomFragment>().forEach { it.cancel() }

    private fun screen(room: ChatRoomActivity): ChatRoomFragment =
        room.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first()

    /** Taps the view once the screen has had a few frames to lay it out (tap fails if it is still not shown with a size). */
    private fun tapLaidOut(view: View) {
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        tap(view)
    }

    /** The rows of the room's message list that are wholly on the screen. */
    private fun messageRowsShown(room: ChatRoomActivity): Int {
        val list = screen(room).requireView().findViewById<RecyclerView>(R.id.messageList)
        val shown = android.graphics.Rect().also { list.getGlobalVisibleRect(it) }
        return (0 until list.childCount).map { list.getChildAt(it) }.count { row ->
            val at = IntArray(2).also { row.getLocationInWindow(it) }
            row.height > 0 && at[1] >= shown.top && at[1] + row.height <= shown.bottom
        }
    }

    /** Taps the row of that title in the option sheet shown last. */
    private fun pick(title: String) {
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogOptionList)
        fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.optionTitle).text == title }
        waitUntil("the row $title") { row() != null }
        tapLaidOut(row()!!)
    }

    /** Types into the input dialog shown last and confirms. */
    private fun input(text: String, password: Boolean = false) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(if (password) R.id.dialogPasswordInput else R.id.dialogInput).setText(text)
        tapLaidOut(dialog.findViewById(R.id.dialogConfirm))
    }

    /** Opens the managers' menu (its entry ignores taps closer than 500 ms). */
    private fun adminMenu(room: ChatRoomActivity) {
        val entry = screen(room).requireView().findViewById<View>(R.id.settingMore)
        waitUntil("the admin entry") { entry.visibility == View.VISIBLE }
        val shown = ShadowDialog.getLatestDialog()
        val until = System.currentTimeMillis() + 600
        waitUntil("the menu") {
            if (System.currentTimeMillis() > until && ShadowDialog.getLatestDialog() === shown) tap(entry)
            ShadowDialog.getLatestDialog() !== shown
        }
    }

    /** The room as the backend stand-in answers it now. */
    /** The owner taps the host seat until the stand-in has them on it (taps closer than a second apart are ignored). */
    private fun takeHostSeat(room: ChatRoomActivity) {
        val hosted = room.chatRoomStateModel
        val hostId = app.login.currentAccount!!.userId
        val hostSeat = screen(room).requireView().findViewById<View>(R.id.seatHostView)
        var tapped = 0L
        waitUntil("the host on the host seat") {
            if (System.currentTimeMillis() - tapped > 1000) tap(hostSeat).also { tapped = System.currentTimeMillis() }
            stored(hosted).seatsMap[SeatIdx.host()]?.userId == hostId
        }
    }

    private fun stored(state: ChatRoomStateModel): ChatRoom =
        (state.adminController.hiveAPI.getRoomDetails(state.roomId, app.login.currentAccount!!, "") as Either.Right).value

    /** My balance as the backend stand-in answers it now. */
    private fun balance(state: ChatRoomStateModel): Balance? =
        (state.beesApi.getBalance(app.login.currentAccount!!) as? Either.Right)?.value

    /** Buys diamonds on the purse screen, the largest amount it offers; the test pays the order. */
    private fun recharge(state: ChatRoomStateModel): PurseActivity {
        val purse = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
        waitUntil("the amounts") { purse.findViewById<View>(R.id.recharge).isEnabled }
        tapLaidOut(purse.findViewById(R.id.recharge))
        val dialog = { purse.supportFragmentManager.findFragmentByTag("rechargeDialog")?.view }
        waitUntil("the recharge dialog") { dialog() != null }
        val amounts = dialog()!!.findViewById<RecyclerView>(R.id.amounts)
        waitUntil("the amounts") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); amounts.childCount == amounts.adapter?.itemCount && amounts.childCount > 0 }
        tapLaidOut(amounts.getChildAt(amounts.childCount - 1))
        tapLaidOut(dialog()!!.findViewById(R.id.aliPay))
        var charge: String? = null
        waitUntil("the payment") {
            charge = shadowOf(purse).nextStartedActivityForResult?.intent?.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")
            charge != null
        }
        assertTrue(server.markPaid(Regex("\"order_no\":\"([^\"]+)\"").find(charge!!)!!.groupValues[1]))
        // the purse opened again reads the bought diamonds (fewer than one shown diamond: the screen shows "0")
        val again = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
        waitUntil("the diamonds") { state.personalProperty.getBalance().diamonds.value > 0 }
        return again
    }

    /**
     * J36: the bottom bar's chat entry opens the input bar; three texts sent from it show in the room's list, which shows
     * them and the room's two notices, five rows, on the phone.
     */
    @Test
    fun inputBarSendsTexts() {
        val room = createRoom("13730000361", "Input bar")
        val state = room.chatRoomStateModel
        tapLaidOut(screen(room).requireView().findViewById(R.id.chatButton))
        val bar = { room.supportFragmentManager.findFragmentByTag(EditMessageFragment::class.java.name)?.view }
        waitUntil("the input bar") { bar() != null }
        val texts = listOf("first line", "second line", "third line")
        for (text in texts) {
            bar()!!.findViewById<EditText>(R.id.messageInputEdit).setText(text)
            tapLaidOut(bar()!!.findViewById(R.id.sendMessageButton))
        }
        waitUntil("the texts in the list") {
            state.messageController.getMessagesLiveData().value.orEmpty().filterIsInstance<ChatMessage>().map { it.text }.containsAll(texts)
        }
        assertEquals("", bar()!!.findViewById<EditText>(R.id.messageInputEdit).text.toString())
        waitUntil("five rows on the screen") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); messageRowsShown(room) >= 5 }
    }

    /**
     * J39, J40, B6: the owner takes the host seat (its presence reaches the keep-alive server); another user with diamonds opens the gift panel,
     * where the host is selected, chooses the page's second gift and sends it: the sender's diamonds go down and the host's charm goes up in the
     * stand-in; the room is told of the gift and its list shows it; the panel stays open and sends a second gift, then a blind box.
     */
    @Test
    fun giftToTheHost() {
        val hostPhone = "13730000391"
        val hostRoom = createRoom(hostPhone, "Gift room")
        val hosted = hostRoom.chatRoomStateModel
        val roomId = hosted.roomId
        val hostId = app.login.currentAccount!!.userId
        takeHostSeat(hostRoom)
        // B6: the keep-alive server has the host on the host seat
        waitUntil("the host seat's presence") { server.presence()[hostId]?.get(1) == "0" }
        val charmBefore = balance(hosted)!!.charm.value
        val host = app.login.currentAccount!!
        app.login.logout { }

        signUp("13730000392")
        val purse = recharge(hosted)
        // the app is still in the host's room: it leaves it (as the new user, so the host keeps the seat)
        Navigator.leaveChatRoom(purse)
        waitUntil("the host's room left") { !hosted.isInRoom(roomId) }
        val room = enter(purse, roomId)
        val state = room.chatRoomStateModel
        tapLaidOut(screen(room).requireView().findViewById(R.id.giftButton))
        val panel = { screen(room).childFragmentManager.findFragmentByTag("ChatRoomGiftBackPackDialog") as ChatRoomGiftBackPackDialog? }
        waitUntil("a gift and the host selected") {
            panel()?.selectedProduct != null && panel()!!.candidates.any { it.isSelected && it.userInfo.userId == hostId }
        }
        // the user chooses the second gift of the page
        val gifts = { panel()!!.childFragmentManager.fragments.filterIsInstance<GiftListFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recycleView) }
        waitUntil("the gifts") { (gifts()?.childCount ?: 0) > 1 }
        val cell = gifts()!!.getChildAt(1)
        tapLaidOut(cell.findViewById(R.id.root))
        assertEquals(cell.findViewById<TextView>(R.id.title).text.toString(), panel()!!.selectedProduct!!.title)
        val diamondsBefore = balance(state)!!.diamonds.value
        val send = panel()!!.requireView().findViewById<View>(R.id.sendDonateButton)
        tapLaidOut(send)
        waitUntil("the diamonds spent") { balance(state)!!.diamonds.value < diamondsBefore }
        val hostCharm = (state.beesApi.getBalance(host) as Either.Right).value.charm.value
        assertTrue(hostCharm > charmBefore)
        // the room is told of the gift: its list shows it
        val me = app.login.currentAccount!!.userId
        waitUntil("the gift in the room's list") {
            state.messageController.getMessagesLiveData().value.orEmpty().filterIsInstance<DonateNotification>().any { it.from.userId == me }
        }
        // the panel stays open after the gift and sends a second one (its send entry ignores taps closer than 500 ms)
        val spent = balance(state)!!.diamonds.value
        var sent = 0L
        waitUntil("a second gift from the open panel") {
            if (System.currentTimeMillis() - sent > 600) tap(send).also { sent = System.currentTimeMillis() }
            balance(state)!!.diamonds.value < spent
        }
        // J40: the noble tab's blind box shows its tip; sent, the room is told of the gift it drew, and its tip shows that reward
        tap((panel()!!.requireView().findViewById<SegmentTabLayout>(R.id.tabs).getChildAt(0) as ViewGroup).getChildAt(1))
        val box = { gifts()?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.title).text == "Big blind box" } } }
        waitUntil("the blind box") { box() != null }
        tap(box()!!.findViewById(R.id.root))
        waitUntil("its tip") { panel()!!.selectedProduct?.title == "Big blind box" && panel()!!.requireView().findViewById<View>(R.id.blindTipLayout).isShown }
        waitUntil("the send button to take a tap") { System.currentTimeMillis() - sent > 600 }
        tap(send)
        var drawn: DonateNotification? = null
        waitUntil("the blind box's gift in the room's list") {
            drawn = state.messageController.getMessagesLiveData().value.orEmpty().filterIsInstance<DonateNotification>().firstOrNull { it.from.userId == me && it.donate.isPaid() }
            drawn != null
        }
        // the box chosen again loads its top reward: the gift drawn
        tap(box()!!.findViewById(R.id.root))
        tap(box()!!.findViewById(R.id.root))
        waitUntil("the reward on the tip") { panel()!!.requireView().findViewById<TextView>(R.id.rewardName).text == drawn!!.donate.getProduct()!!.title }
    }

    /** J53: the owner locks the room with a password from the admin menu, then unlocks it. */
    @Test
    fun adminLocksAndUnlocks() {
        val room = createRoom("13730000531", "Lock room")
        val state = room.chatRoomStateModel
        adminMenu(room)
        pick("锁定房间")
        input("2468", password = true)
        waitUntil("the room locked") { stored(state).needPassword }
        adminMenu(room)
        pick("解锁房间")
        waitUntil("the room unlocked") { !stored(state).needPassword }
    }

    /** J55: the owner retitles the room and sets its announcement from the admin menu. */
    @Test
    fun adminRetitlesAndAnnounces() {
        val room = createRoom("13730000551", "Old title")
        val state = room.chatRoomStateModel
        adminMenu(room)
        pick("修改标题")
        input("New title")
        waitUntil("the new title") { state.titleLiveData.value == "New title" && stored(state).title == "New title" }
        assertEquals("New title", screen(room).requireView().findViewById<TextView>(R.id.chatRoomTitle).text.toString())

        adminMenu(room)
        pick("修改公告")
        input("Be kind")
        var info: ChatRoomInfo? = null
        waitUntil("the announcement stored") {
            NimServer.fetchRoomInfo(state.externalRoomId2).setCallback(object : RequestCallback<ChatRoomInfo> {
                override fun onSuccess(result: ChatRoomInfo?) { info = result }
                override fun onFailed(code: Int) {}
                override fun onException(exception: Throwable?) {}
            })
            info?.announcement == "Be kind"
        }
    }

    /** J62: the room's ranking entry opens the room rankings with their categories. */
    @Test
    fun roomRankingOpens() {
        val room = createRoom("13730000621", "Ranked room")
        tapLaidOut(screen(room).requireView().findViewById(R.id.ranking))
        val rankings = { room.supportFragmentManager.fragments.filterIsInstance<RankingLists2Fragment>().firstOrNull()?.view }
        waitUntil("the rankings") { rankings() != null }
        val pages = rankings()!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.rankingsPager)
        assertEquals(room.rankingListsState.categories.size, pages.adapter!!.count)
        assertFalse(room.isFinishing)
    }

    /** A new user's room, made a fans radio room by the operators' console; its owner leaves it and logs out. */
    private fun fansRadioRoom(phone: String, title: String): ChatRoomActivity {
        val created = createRoom(phone, title)
        val roomId = created.chatRoomStateModel.roomId
        assertTrue(server.classifyRoom(roomId, 1, "SEATS_0"))
        Navigator.leaveChatRoom(created)
        waitUntil("the room left") { !created.chatRoomStateModel.isInRoom(roomId) }
        app.login.logout { }
        return created
    }

    /** J63, J64: in a fans radio room a user opens the host's fans club from its entry and joins it with a fans card. */
    @Test
    fun joinFansClub() {
        val created = fansRadioRoom("13730000641", "Fans radio")
        val roomId = created.chatRoomStateModel.roomId

        signUp("13730000642")
        val room = enter(recharge(created.chatRoomStateModel), roomId)
        val me = app.login.currentAccount!!.userId
        waitUntil("me in the room") { room.chatRoomStateModel.userInfoLiveData.value?.userId == me }
        tapLaidOut(screen(room).requireView().findViewById(R.id.fansClubEntry))
        val club = { room.supportFragmentManager.fragments.filterIsInstance<FansClubFragment>().firstOrNull() }
        val join = { club()?.childFragmentManager?.fragments?.filterIsInstance<JoinFansClubFragment>()?.firstOrNull()?.view?.findViewById<TextView>(R.id.join) }
        waitUntil("the fans card's price") { join()?.isEnabled == true }
        tapLaidOut(join()!!)
        tapLaidOut(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        // the club is read again a second after the purchase
        waitUntil("the member's club") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            club()!!.childFragmentManager.fragments.any { it is SelfFansClubFragment }
        }
        // the membership holds: the club opened again reads it from the stand-in, one member
        tapLaidOut(club()!!.requireView().findViewById(R.id.back))
        waitUntil("the club closed") { club() == null }
        val self = { club()?.childFragmentManager?.fragments?.filterIsInstance<SelfFansClubFragment>()?.firstOrNull() }
        var tapped = 0L
        // the entry ignores taps closer than 500 ms
        waitUntil("the member's club again") {
            if (club() == null && System.currentTimeMillis() - tapped > 600) tap(screen(room).requireView().findViewById(R.id.fansClubEntry)).also { tapped = System.currentTimeMillis() }
            self()?.view != null
        }
        assertEquals("1", self()!!.requireView().findViewById<TextView>(R.id.clubNumber).text.toString())
    }

    /**
     * J62, J36, J39, J67 in a fans radio room on the phone: a user sees the room's notices in its message list and taps its day
     * ranking (the rankings open), chat (the input bar opens), gift (the gift panel opens) and share (the share sheet opens).
     */
    @Test
    fun fansRadioRoomEntries() {
        val roomId = fansRadioRoom("13730000651", "Fans entries").chatRoomStateModel.roomId
        val room = enter(signUp("13730000652"), roomId)
        val view = screen(room).requireView()
        waitUntil("the room's notices on the screen") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); messageRowsShown(room) >= 2 }
        fun opened(what: String, check: () -> Boolean) {
            waitUntil(what, check = check)
            room.supportFragmentManager.popBackStackImmediate()
        }
        tapLaidOut(view.findViewById(R.id.dayRankingList))
        opened("the rankings") { room.supportFragmentManager.fragments.any { it is RankingLists2Fragment } }
        tapLaidOut(view.findViewById(R.id.chatButton))
        opened("the input bar") { room.supportFragmentManager.findFragmentByTag(EditMessageFragment::class.java.name) != null }
        tapLaidOut(view.findViewById(R.id.giftButton))
        waitUntil("the gift panel") { screen(room).childFragmentManager.findFragmentByTag("ChatRoomGiftBackPackDialog") != null }
        (screen(room).childFragmentManager.findFragmentByTag("ChatRoomGiftBackPackDialog") as ChatRoomGiftBackPackDialog).dismiss()
        tapLaidOut(view.findViewById(R.id.more))
        waitUntil("the share sheet") { screen(room).childFragmentManager.findFragmentByTag("ShareDialog") is ShareDialog }
        // the system re-creates a shown sheet (after a rotation) from its class and arguments: it shares the same room
        val sheet = screen(room).childFragmentManager.findFragmentByTag("ShareDialog")!!
        val again = room.supportFragmentManager.fragmentFactory.instantiate(room.classLoader, ShareDialog::class.java.name).apply { arguments = sheet.arguments } as ShareDialog
        assertEquals(roomId, again.room.id)
    }

    /**
     * J35: in a seat radio room with its host on the host seat, a user with diamonds taps a guard seat: the stand-in
     * answers the guardians request as the app sends it, the user buys the seat guardian the menu offers and sits there.
     */
    @Test
    fun buyGuardSeat() {
        val created = createRoom("15500000351", "Guard radio")
        val hosted = created.chatRoomStateModel
        val roomId = hosted.roomId
        val hostId = app.login.currentAccount!!.userId
        takeHostSeat(created)
        assertTrue(server.classifyRoom(roomId, 1, "SEATS_4"))
        app.login.logout { }

        val login = signUp("15500000352")
        val property = hosted.personalProperty
        val amount = (app.metaData.getUmbrellaApi().getRechargeAmountCandidates() as Either.Right).value.maxOf { it.value }
        assertTrue(server.markPaid((runBlocking { property.recharge(amount, FinanceChannel.Alipay) } as Either.Right).value.orderNo))
        // the app is still in the host's room: it leaves it (as the new user, so the host keeps the seat)
        Navigator.leaveChatRoom(login)
        waitUntil("the host's room left") { !hosted.isInRoom(roomId) }
        val room = enter(login, roomId)
        val state = room.chatRoomStateModel
        waitUntil("the diamonds") { runBlocking { property.fetchBalance() }; property.getBalance().diamonds.value >= amount }
        val seats = screen(room).requireView().findViewById<ViewGroup>(R.id.seatsContainer)
        val guardSeat = { (0 until seats.childCount).map { seats.getChildAt(it) as SeatView }.firstOrNull { it.seatIdx == SeatIdx.SEAT3 } }
        waitUntil("the guard seat and the host on the host seat") {
            guardSeat() != null && state.seatController.getSeatUserInfo(SeatIdx.host())?.userId == hostId
        }
        val shown = ShadowDialog.getLatestDialog()
        tapLaidOut(guardSeat()!!)
        waitUntil("the guards offered") { ShadowDialog.getLatestDialog() !== shown }
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogOptionList)
        waitUntil("the seat guardian") { rows.childCount == 1 }
        assertTrue(rows.getChildAt(0).findViewById<TextView>(R.id.optionTitle).text.startsWith("Seat guardian"))
        tapLaidOut(rows.getChildAt(0))
        val me = app.login.currentAccount!!.userId
        waitUntil("me on the guard seat") { stored(state).seatsMap[SeatIdx.SEAT3]?.userId == me }
        assertTrue(balance(state)!!.diamonds.value < amount)
    }

    /** J42, J141: the gift panel's noble tab holds the noble-only gift, which asks for its noble; 开通贵族 opens the nobles at it. */
    @Test
    fun nobleGiftOpensNobles() {
        val room = createRoom("15500000421", "Noble gifts")
        tapLaidOut(screen(room).requireView().findViewById(R.id.giftButton))
        val panel = { screen(room).childFragmentManager.findFragmentByTag("ChatRoomGiftBackPackDialog") as ChatRoomGiftBackPackDialog? }
        waitUntil("the gift panel") { panel()?.view != null }
        val tabs = panel()!!.requireView().findViewById<SegmentTabLayout>(R.id.tabs)
        tapLaidOut((tabs.getChildAt(0) as ViewGroup).getChildAt(1))
        val gifts = { panel()!!.childFragmentManager.fragments.filterIsInstance<GiftListFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recycleView) }
        val crown = { gifts()?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.title).text == "Crown" } } }
        waitUntil("the noble gift") { crown() != null }
        // the tab selects its first item; a tap on a selected item clears it
        if (panel()!!.selectedProduct?.title != "Crown") tapLaidOut(crown()!!.findViewById(R.id.root))
        val toBuy = panel()!!.requireView().findViewById<View>(R.id.toBuy)
        waitUntil("its noble asked for") { (panel()!!.selectedProduct?.minNoble ?: 0) > 0 && toBuy.isShown }
        assertTrue(panel()!!.requireView().findViewById<TextView>(R.id.tip).text.contains("Knight"))
        tapLaidOut(toBuy)
        val nobles = Robolectric.buildActivity(FragmentContainerActivity::class.java, started(room, FragmentContainerActivity::class.java)).setup().get()
        waitUntil("the nobles") { nobles.supportFragmentManager.fragments.any { it is NobleListFragment } }
    }

    /**
     * Item 7: the rooms tab's create button checks the level first; a new user (level 0, under the personal room's
     * level 11) gets the alert naming that level, and the creating screen does not open.
     */
    @Test
    fun createButtonAsksForTheLevel() {
        signUp("13830000071")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        tapLaidOut(roomsTab(main).findViewById(R.id.createRoomButton))
        waitUntil("the level alert") { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== shown } }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().contains("11级"))
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(opened.contains(ChatRoomCreatingActivity::class.java.name))
    }

    /** The home screen's rooms tab, opened from the bottom bar. */
    private fun roomsTab(main: MainActivity): View {
        val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { bar.tabCount == 4 }
        tapLaidOut((bar.getChildAt(0) as ViewGroup).getChildAt(1))
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        val rooms = { main.supportFragmentManager.fragments.flatMap(::walk).filterIsInstance<MainRoomsFragment>().firstOrNull()?.view }
        waitUntil("the rooms tab") { rooms() != null }
        return rooms()!!
    }

    /**
     * Item 7: a user reaches the personal room's level by a paid recharge (levels follow recharges).
     * The rooms tab's create button then opens the creating screen.
     */
    @Test
    fun createButtonOpensForTheLevel() {
        signUp("15510000072")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val property = main.personalProperty
        val level = LvPrivilege.PersonalRoom.lvRange.first
        spendToLevel(property, level)
        tapLaidOut(roomsTab(main).findViewById(R.id.createRoomButton))
        var opened: Intent? = null
        waitUntil("the creating screen") {
            opened = opened ?: generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == ChatRoomCreatingActivity::class.java.name }
            opened != null
        }
        assertEquals(level, property.getLvState().lv.level)
        val creating = Robolectric.buildActivity(ChatRoomCreatingActivity::class.java, opened).setup().get()
        assertTrue(creating.findViewById<View>(R.id.createRoomButton).isShown)
    }

    /** J55: the owner picks a new cover from the admin menu; the stand-in keeps the uploaded picture as the room's cover. */
    @Test
    fun adminUploadsCover() {
        val room = createRoom("15500000551", "Cover room")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val photo = File(app.cacheDir, "cover${System.nanoTime()}.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        adminMenu(room)
        pick("更换封面")
        var picker: Intent? = null
        waitUntil("the picker") {
            while (picker == null) picker = (shadowOf(room).nextStartedActivityForResult ?: break).intent.takeIf { it.action == Intent.ACTION_GET_CONTENT }
            picker != null
        }
        shadowOf(room).receiveResult(picker!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitUntil("the cover stored") { stored(room.chatRoomStateModel).cover.startsWith(server.objectStoreUrl()) }
    }
}
