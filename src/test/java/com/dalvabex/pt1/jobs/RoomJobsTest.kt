package com.dalvabex.pt1.jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMemberListFragment
import com.dalvabex.pt1.features.chatroom.message.ChatMessage
import com.dalvabex.pt1.features.chatroom.message.InformationNotification
import com.dalvabex.pt1.features.chatroom.message.SeatChangeNotification
import com.dalvabex.pt1.features.chatroom.message.WelcomeNotification
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity
import com.netease.nimlib.sdk.NimServer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import io.agora.rtc.RtcEngine
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    /** A new account creates a room on the creating screen, which enters it; the room screen opens. */
    private fun createRoom(phone: String, title: String): ChatRoomActivity {
        signUp(phone)
        val creating = Robolectric.buildActivity(ChatRoomCreatingActivity::class.java).setup().get()
        creating.findViewById<EditText>(R.id.roomTitleEdit).setText(title)
        creating.findViewById<View>(R.id.createRoomButton).performClick()
        return Robolectric.buildActivity(ChatRoomActivity::class.java, started(creating, ChatRoomActivity::class.java)).setup().get()
    }

    /** J24, J27, B16: the created room is entered with its title and the screen is kept on. */
    @Test
    fun createAndEnterRoom() {
        val state = createRoom("13920000001", "Night talk").chatRoomStateModel
        assertEquals("Night talk", state.roomDetails.title)
        assertTrue(state.isInRoom(state.roomId))
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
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

    /** J46, B5: leaving closes the room screen, leaves the room and lets the screen sleep. */
    @Test
    fun leaveRoom() {
        val room = createRoom("13920000004", "Leave room")
        val state = room.chatRoomStateModel
        val roomId = state.roomId
        Navigator.leaveChatRoom(room)
        waitUntil("the room to be left") { !state.isInRoom(roomId) && room.isFinishing }
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    /** A second user signs up and out again here, as on another phone; its account stays valid at the backend. */
    private fun secondUser(phone: String): Account {
        signUp(phone)
        return app.login.getCurrentAccount().also { app.login.logout { } }
    }

    private val Account.nick: String get() = user.profile.nickName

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
        val guest = secondUser("13720000101")
        val room = createRoom("13720000102", "Seat room")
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
    }

    /** J30: a second user applies for a seat; the owner sees the queue, takes the user to the seat and the queue empties. */
    @Test
    fun applyForSeat() {
        val guest = secondUser("13720000201")
        val state = createRoom("13720000202", "Queue room").chatRoomStateModel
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

    /** J37: a second user's entry and chat reach the owner's list. */
    @Test
    fun othersReachTheRoom() {
        val guest = secondUser("13720000301")
        val room = createRoom("13720000302", "Busy room")
        val state = room.chatRoomStateModel
        enterAs(guest, state.externalRoomId2)
        waitUntil("the welcome") { room.messages().any { it is WelcomeNotification && it.newMember.userId == guest.userId } }
        val text = ChatRoomMessageBuilder.createChatRoomTextMessage(state.externalRoomId2, "hi all")
        text.remoteExtension = mapOf("USERINFO" to ChatRoomUserInfo(guest.userId, guest.nick).toJson())
        NimServer.sendChatRoomMessageAs(guest.userId, text)
        waitUntil("the guest's chat") { room.messages().any { it is ChatMessage && it.text == "hi all" && it.info.userId == guest.userId } }
    }

    /** J49: the member lists of the room screen list the guest among visitors and the owner among admins. */
    @Test
    fun memberLists() {
        val guest = secondUser("13720000401")
        val room = createRoom("13720000402", "Member room")
        enterAs(guest, room.chatRoomStateModel.externalRoomId2)
        val visitors = ChatRoomMemberListFragment.newInstance(ChatRoomMemberType.Visitor)
        room.addToFragment(visitors)
        waitUntil("the guest in the visitors") { listed(visitors).contains(guest.nick) }
        val admins = ChatRoomMemberListFragment.newInstance(ChatRoomMemberType.Admin)
        room.addToFragment(admins)
        waitUntil("the owner in the admins") { listed(admins).contains(app.login.user.profile.nickName) }
    }

    private fun listed(list: ChatRoomMemberListFragment): List<String> {
        val recycler = list.view?.findViewById<RecyclerView>(R.id.memberList) ?: return emptyList()
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return (0 until recycler.childCount).flatMap { texts(recycler.getChildAt(it)) }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** J52: the owner closes the public chat; a guest's message is refused; opening it lets messages through again. */
    @Test
    fun muteAll() {
        val guest = secondUser("13720000501")
        val room = createRoom("13720000502", "Quiet room")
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
}
