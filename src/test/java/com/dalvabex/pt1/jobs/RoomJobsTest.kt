package com.dalvabex.pt1.jobs

import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.rooms.ChatRoomsListFragment
import com.flyco.tablayout.CommonTabLayout
import org.robolectric.shadows.ShadowDialog
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity
import com.dalvabex.pt1.features.chatroom.message.ChatMessage
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity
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

/** Rooms: create, enter, chat and leave, through the app's screens against the backend stand-in. */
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

    /** J46, B5: the room's back button opens the leave sheet; its leave row closes the room screen, leaves the room and lets the screen sleep. */
    @Test
    fun leaveRoom() {
        val room = createRoom("13920000004", "Leave room")
        val state = room.chatRoomStateModel
        val roomId = state.roomId
        room.currentFragment()!!.requireView().findViewById<View>(R.id.back).performClick()
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogOptionList)
        waitUntil("the sheet's rows") { rows.childCount == 2 }
        rows.getChildAt(1).performClick()
        waitUntil("the room to be left") { !state.isInRoom(roomId) && room.isFinishing }
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    /** J20: the home's rooms tab lists the rooms that two other users opened. */
    @Test
    fun roomsTabListsOtherUsersRooms() {
        for (i in 1..2) {
            signUp("1371019000$i")
            val creating = Robolectric.buildActivity(ChatRoomCreatingActivity::class.java).setup().get()
            creating.findViewById<EditText>(R.id.roomTitleEdit).setText("Listed $i")
            creating.findViewById<View>(R.id.createRoomButton).performClick()
            started(creating, ChatRoomActivity::class.java)
            app.login.logout { }
        }
        signUp("13710190003")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { bar.tabCount == 4 }
        (bar.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        waitUntil("both rooms in a list") {
            main.supportFragmentManager.fragments.flatMap(::walk).filterIsInstance<ChatRoomsListFragment>()
                .any { list -> list.adapter?.currentList.orEmpty().map { it.title }.containsAll(listOf("Listed 1", "Listed 2")) }
        }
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
}
