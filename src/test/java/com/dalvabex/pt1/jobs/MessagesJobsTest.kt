package com.dalvabex.pt1.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity
import com.dalvabex.pt1.support.dc.DataCollection
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Messages: one-to-one chat over the NIM stand-in and the conversation list. */
@RunWith(RobolectricTestRunner::class)
class MessagesJobsTest : AppTest() {

    /** J72: A opens a chat with B from the navigator and sends a text; the NIM stand-in has it in A's conversation with B. */
    @Test
    fun oneToOneMessageLeavesThroughNim() {
        signUp("13971000001")
        val b = app.login.getCurrentAccount().userId
        app.login.logout { }
        signUp("13971000002")

        app.navigator.openP2pChat(app, b, page = DataCollection.Page.Profile)
        val chatIntent = shadowOf(app).nextStartedActivity
        assertTrue(chatIntent.component!!.className == DDP2pMessageActivity::class.java.name)
        val chat = Robolectric.buildActivity(DDP2pMessageActivity::class.java, chatIntent).setup().get()
        waitUntil("the chat input") { views(chat.window.decorView).any { it is EditText } }
        views(chat.window.decorView).first { it is EditText }.let { (it as EditText).setText("hello B") }
        views(chat.window.decorView).first { it is Button && it.text == "发送" }.performClick()
        waitUntil("the message to leave") { com.netease.nimlib.sdk.NimServer.recentContacts().any { it.contactId == b } }
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
