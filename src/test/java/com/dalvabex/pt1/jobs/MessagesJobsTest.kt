package com.dalvabex.pt1.jobs

import android.Manifest
import android.os.Looper
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
import com.dalvabex.pt1.base.widgets.SettingBannerLayout
import com.dalvabex.pt1.db.DataBaseManage
import com.dalvabex.pt1.features.dialog.gift.P2pGiftBackPackDialog
import com.dalvabex.pt1.features.login.LoginActivity
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.messages.ConversationDialog
import com.dalvabex.pt1.features.messages.contacts.ContactsFragment
import com.dalvabex.pt1.features.messages.contacts.FansAndLikesFragment
import com.dalvabex.pt1.features.messages.contacts.SocialContactActivity
import com.dalvabex.pt1.features.messages.contacts.SocialContactPage
import com.dalvabex.pt1.features.messages.conversation.ConversationFragment
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallActivity
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallService
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper
import com.dalvabex.pt1.features.messages.system.SystemConversationActivity
import com.dalvabex.pt1.features.setting.AccountSettingActivity
import com.dalvabex.pt1.support.dc.DataCollection
import com.flyco.tablayout.CommonTabLayout
import com.netease.nimlib.sdk.NimServer
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity
import io.agora.rtc.RtcEngine
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Messages: the conversation list, greetings, contacts, system messages, customer service, chat and voice calls. */
@RunWith(RobolectricTestRunner::class)
class MessagesJobsTest : AppTest() {

    /** The voice engine stand-in is one per JVM (one per process in the app): each test starts with none. */
    @Before
    fun freshVoiceEngine() = RtcEngine.destroy()

    /** The device plays any sound it is given (the ring of a call). */
    @Before
    fun mediaPlays() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    /** One app per process: this test's app signs out, so its IM observers go and the next test's app alone gets IM events. */
    @After
    fun signOut() {
        app.login.logout { }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * J72, J80, J70: A opens a chat with B from the navigator: its messages list and input row show; A sends a text,
     * a photo from "+" (图片) and a gift from "+" (礼物: the gift sheet opens, a gift is sent); each leaves through the
     * NIM stand-in into A's conversation with B.
     */
    @Test
    fun oneToOneMessageLeavesThroughNim() {
        signUp("13971000001")
        val b = app.login.getCurrentAccount().userId
        app.login.logout { }
        signUp("13971000002")
        paidRecharge(4)
        fun last() = NimServer.recentContacts().firstOrNull { it.contactId == b }

        val chat = openChat(b)
        val list = views(chat.window.decorView).first { it is RecyclerView }
        assertTrue("the messages list shows", list.isShown && list.width > 0 && list.height > 0)
        send(chat, "hello B")
        waitUntil("the message to leave") { last()?.content == "hello B" }
        waitUntil("the message in the list") { (list as RecyclerView).childCount > 0 && list.getChildAt(0).isShown }

        pickPhoto(chat, action(chat, chat.getString(R.string.photo)))
        waitUntil("the photo to leave") { last()?.msgType == MsgTypeEnum.image }

        tap(action(chat, chat.getString(R.string.action_gift)))
        val sheet = { chat.supportFragmentManager.findFragmentByTag("P2pGiftBackPackDialog") as P2pGiftBackPackDialog? }
        waitUntil("a gift selected") { sheet()?.selectedProduct != null }
        tap(sheet()!!.requireView().findViewById(R.id.sendDonateButton))
        waitUntil("the gift to leave") { last()?.msgType == MsgTypeEnum.custom }
    }

    /**
     * J71, J85: two strangers write to A (2 + 1 messages); the Messages tab lists the greetings row with 3 unread
     * and the tab badge says 3; the customer-service row opens the service screen under its title.
     */
    @Test
    fun conversationListUnreadAndCustomerService() {
        val (b, _) = account("13740000001")
        val (c, _) = account("13740000002")
        signUp("13740000003")
        val a = app.login.getCurrentAccount().userId
        // C writes before the home screen shows and asks to move to another app (微信): one warning tip lands in C's
        // conversation after it and counts as no unread message
        write(c, a, "加我微信")
        val main = messagesTab()
        write(b, a, "hi"); write(b, a, "are you there")
        waitUntil("the warning tip") { NimServer.recentContacts().any { it.contactId == c && it.msgType == MsgTypeEnum.tip && it.content.startsWith("如遇到添加其他联系方式") } }
        assertEquals(1, NimServer.queryHistory(listOf(MsgTypeEnum.tip), MessageBuilder.createEmptyMessage(c, SessionTypeEnum.P2P, Long.MAX_VALUE), 0, QueryDirectionEnum.QUERY_OLD, 10).size)

        waitForRow(main, "打招呼")
        waitUntil("3 unread greetings") { rows(main).any { name(it) == "打招呼" && it.findViewById<TextView>(R.id.unReadMsg).text == "3" } }
        val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tab badge") { bar.getMsgView(2).visibility == View.VISIBLE && bar.getMsgView(2).text == "3" }

        tap(onScreen(waitForRow(main, "咚咚客服")()))
        val service = Robolectric.buildActivity(ServiceMessageActivity::class.java, started(main, ServiceMessageActivity::class.java)).setup().get()
        assertEquals("客服系统", service.title)
    }

    /**
     * J83, J73: the greetings row opens the strangers' list with each sender's name; a long press deletes C's
     * conversation; B's row opens the chat with B.
     */
    @Test
    fun greetingsListDeleteAndOpenChat() {
        val (b, bName) = account("13740000011")
        val (c, cName) = account("13740000012")
        signUp("13740000013")
        val a = app.login.getCurrentAccount().userId
        val main = messagesTab()
        write(b, a, "hi"); write(c, a, "hello")

        tap(onScreen(waitForRow(main, "打招呼")()))
        val list = Robolectric.buildActivity(FragmentContainerActivity::class.java, started(main, FragmentContainerActivity::class.java)).setup().get()
        waitForRow(list, bName)
        waitForRow(list, cName)().performLongClick()
        waitUntil("the delete menu") { fragments(list).any { it is ConversationDialog && it.view != null } }
        tap(onScreen(fragments(list).first { it is ConversationDialog }.requireView().findViewById(R.id.delete)))
        waitUntil("C's conversation deleted") { NimServer.recentContacts().none { it.contactId == c } && rows(list).none { name(it) == cName } }

        tap(onScreen(waitForRow(list, bName)()))
        assertEquals(b, started(list, DDP2pMessageActivity::class.java).getStringExtra("account"))
    }

    /**
     * J81: B and C follow A, A follows B back: the friends tab shows B once, the fans tab B and C once each,
     * the follows tab B once (the pages end instead of repeating).
     */
    @Test
    fun friendsFansAndFollows() {
        val (a, _) = account("13740000021")
        signUp("13740000022").let { follow(it, a) }
        val b = app.login.getCurrentAccount().userId
        app.login.logout { }
        signUp("13740000023").let { follow(it, a) }
        app.login.logout { }
        val me = logIn("13740000021")
        follow(me, b)

        app.navigator.openSocialContacts(me, 0)
        val contacts = Robolectric.buildActivity(SocialContactActivity::class.java, started(me, SocialContactActivity::class.java)).setup().get()
        fun friends() = (fragments(contacts).firstOrNull { it is ContactsFragment && it.view != null } as ContactsFragment?)?.adapter?.contacts?.map { it.contacts.contactsInfo.userId }
        try { waitRunning("the friend") { friends() == listOf(b) } } catch (e: AssertionError) { throw AssertionError("${e.message}: ${friends()} ${fragments(contacts)}") }
        // the tabs (in R.id.tab): the rows of the pages have follow buttons of the same id
        tap(onScreen(contacts.findViewById<View>(R.id.tab).findViewById(R.id.fans)))
        assertEquals(2, pagedRows(contacts, SocialContactPage.Fans))
        tap(onScreen(contacts.findViewById<View>(R.id.tab).findViewById(R.id.follow)))
        assertEquals(1, pagedRows(contacts, SocialContactPage.Likes))
    }

    /**
     * J77, J78, J79: A calls B (friends) from the chat's "+" (语音通话): B is rung; B answers and A joins the call; mute and
     * speaker switch on, hang up tells B. B calls A: A answers in the channel B's call opens. A calls again and B refuses: A is told.
     */
    @Test
    fun voiceCallBetweenFriends() {
        val (a, _) = account("13740000031")
        signUp("13740000032").let { follow(it, a) }
        val b = app.login.getCurrentAccount().userId
        app.login.logout { }
        follow(logIn("13740000031"), b)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val chat = openChat(b)
        waitUntil("B to be a friend") { NimServer.friends().any { it.account == b } }
        shadowOf(app).clearStartedServices()
        tap(action(chat, chat.getString(R.string.action_voice_call)))
        var service = callService(Robolectric.buildService(VoiceCallService::class.java, startedService()))
        waitUntil("B rung") { lastTip(a, b) == "连麦" }
        val call = Robolectric.buildActivity(VoiceCallActivity::class.java, started(chat, VoiceCallActivity::class.java)).setup().get()
        val helper = service.get().voiceHelper

        tip(b, a, "接听")
        waitUntil("the call connected") { helper.voiceCallState == VoiceHelper.State.connecting }
        assertEquals(a + b, service.get().rtcVoiceEngine.getCurrentChannelName())
        tap(onScreen(call.findViewById<View>(R.id.buttonLeft).findViewById(R.id.buttonIcon)))
        waitUntil("muted") { helper.inCallStateController.isMute }
        tap(onScreen(call.findViewById<View>(R.id.buttonRight).findViewById(R.id.buttonIcon)))
        waitUntil("speaker on") { helper.inCallStateController.isHf }
        tap(onScreen(call.findViewById<View>(R.id.buttonCenter).findViewById(R.id.buttonIcon)))
        waitRunning("hung up") { lastTip(a, b) == "结束" && helper.voiceCallState == VoiceHelper.State.idle }
        assertFalse(service.get().rtcVoiceEngine.isInChannel())
        service.destroy()

        shadowOf(app).clearStartedServices()
        tip(b, a, "连麦")
        service = callService(Robolectric.buildService(VoiceCallService::class.java, startedService()))
        val incoming = Robolectric.buildActivity(VoiceCallActivity::class.java, started(main, VoiceCallActivity::class.java)).setup().get()
        waitUntil("the answer button") { incoming.findViewById<View>(R.id.buttonRight).visibility == View.VISIBLE }
        tap(onScreen(incoming.findViewById<View>(R.id.buttonRight).findViewById(R.id.buttonIcon)))
        waitUntil("answered") { lastTip(a, b) == "接听" }
        assertEquals(b + a, service.get().rtcVoiceEngine.getCurrentChannelName())
        tip(b, a, "结束")
        waitRunning("B hung up") { helper.voiceCallState == VoiceHelper.State.idle && !service.get().rtcVoiceEngine.isInChannel() }
        service.destroy()

        shadowOf(app).clearStartedServices()
        tap(action(chat, chat.getString(R.string.action_voice_call)))
        service = callService(Robolectric.buildService(VoiceCallService::class.java, startedService()))
        waitUntil("B rung again") { lastTip(a, b) == "连麦" }
        Robolectric.buildActivity(VoiceCallActivity::class.java, started(chat, VoiceCallActivity::class.java)).setup()
        tip(b, a, "拒绝")
        waitRunning("the refusal") { ShadowToast.getTextOfLatestToast() == "对方拒绝了您的连麦请求" && helper.voiceCallState == VoiceHelper.State.idle }
        service.destroy()
    }

    /** J84: a system notice from the app's server shows as the system row; the row opens the system messages with it. */
    @Test
    fun systemMessages() {
        signUp("13740000041")
        val a = app.login.getCurrentAccount().userId
        val main = messagesTab()
        NimServer.sendCustomNotification("system", a, "{\"type\":\"service\",\"id\":\"7\",\"content\":\"欢迎来到这里\"}")

        tap(onScreen(waitForRow(main, "系统消息")()))
        val system = Robolectric.buildActivity(SystemConversationActivity::class.java, started(main, SystemConversationActivity::class.java)).setup().get()
        waitUntil("the notice in the list") { views(system.window.decorView).any { it is TextView && it.text.toString() == "欢迎来到这里" } }
    }

    /** J103: with order reception switched off in the settings an order notice shows nothing; switched on again, it shows at the top. */
    @Test
    fun orderNoticesOnlyWhileReceiving() {
        signUp("13780000001")
        val a = app.login.getCurrentAccount().userId
        val settings = settings(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        toggle(settings, R.id.receveDispacherSwitch)
        NimServer.sendCustomNotification("system", a, "{\"type\":\"order_dispatch\",\"id\":\"1\",\"content\":\"一号房 派单啦\"}")
        NimServer.sendCustomNotification("system", a, "{\"type\":\"service\",\"id\":\"2\",\"content\":\"notice two\"}")
        waitUntil("both notices handled") { runBlocking { DataBaseManage.appDatabase.systemMessageDao().getMessages(a) }.any { it.json.contains("notice two") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(toasts().contains("一号房 派单啦"))

        toggle(settings, R.id.receveDispacherSwitch)
        NimServer.sendCustomNotification("system", a, "{\"type\":\"order_dispatch\",\"id\":\"3\",\"content\":\"二号房 派单啦\"}")
        waitUntil("the order notice") { toasts().contains("二号房 派单啦") }
    }

    /** B10: B greets A and A answers in the chat: B's next message posts the reply notification, not the greeting. */
    @Test
    fun replyNotificationAfterAnswer() {
        val (b, _) = account("13780000021")
        signUp("13780000022")
        val a = app.login.getCurrentAccount().userId
        Robolectric.buildActivity(MainActivity::class.java).setup()
        write(b, a, "hi")
        waitUntil("the greeting notification") { posted(5) == "您收到一条新的打招呼" }

        app.navigator.openP2pChat(app, b, page = DataCollection.Page.Profile)
        val screen = Robolectric.buildActivity(DDP2pMessageActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val chat = screen.get()
        send(chat, "hi B")
        waitUntil("the answer to leave") { NimServer.recentContacts().any { it.contactId == b && it.fromAccount == a } }
        screen.pause().stop().destroy()
        write(b, a, "thanks")
        waitUntil("the reply notification") { posted(3) == "收到一条新的消息" }
    }

    /** J104: do-not-disturb switched on (and kept over a new sign-in) silences a stranger's message; switched off, it posts the greeting. */
    @Test
    fun doNotDisturbSilencesStrangers() {
        val (b, _) = account("15600000001")
        signUp("15600000002")
        val a = app.login.getCurrentAccount().userId
        val settings = settings(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        toggle(settings, R.id.disturbSwitch)
        app.login.logout { }
        logIn("15600000002")
        waitUntil("the saved setting shown") { settings.findViewById<SettingBannerLayout>(R.id.disturbSwitch).switch.isChecked }
        write(b, a, "hi")
        // the app decides after a look-up in its database off the main thread: a short while for it to land
        val handled = System.currentTimeMillis() + 500
        waitRunning("the message handled") { System.currentTimeMillis() > handled }
        assertEquals(null, posted(5))

        toggle(settings, R.id.disturbSwitch)
        write(b, a, "hello?")
        waitUntil("the greeting notification") { posted(5) == "您收到一条新的打招呼" }
    }

    // ---- helpers ----

    /** The settings screen, opened as the me page's settings row opens it. */
    private fun settings(from: Activity): Activity {
        app.navigator.openAccountSetting(from)
        return Robolectric.buildActivity(AccountSettingActivity::class.java, started(from, AccountSettingActivity::class.java)).setup().get()
    }

    /** Taps a settings switch as the user does. */
    private fun toggle(settings: Activity, id: Int) {
        val switch = settings.findViewById<SettingBannerLayout>(id).switch
        onScreen(switch).isPressed = true
        tap(switch)
    }

    /** The words of the top notices (toasts) this test's app has shown so far. */
    private fun toasts() = shadowOf(app).shownToasts.filter { it.view?.context?.applicationContext === app }
        .mapNotNull { it.view?.findViewById<TextView>(R.id.msg)?.text?.toString() }

    /** The text of the notification the app posted under that id, if any. */
    private fun posted(id: Int): String? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** waitUntil, with the device's clock running meanwhile (work the app posts with a delay comes due). */
    private fun waitRunning(what: String, check: () -> Boolean) =
        waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); check() }

    /** A new account (signed up, then signed out): its user id and name. */
    private fun account(phone: String): Pair<String, String> {
        signUp(phone)
        val account = app.login.getCurrentAccount()
        val idAndName = account.userId to account.user.profile.nickName
        app.login.logout { }
        return idAndName
    }


    /** The chat with that user, opened as the app opens it (the navigator's intent). */
    private fun openChat(user: String): DDP2pMessageActivity {
        app.navigator.openP2pChat(app, user, page = DataCollection.Page.Profile)
        val chatIntent = shadowOf(app).nextStartedActivity
        assertEquals(DDP2pMessageActivity::class.java.name, chatIntent.component!!.className)
        return Robolectric.buildActivity(DDP2pMessageActivity::class.java, chatIntent).setup().get()
    }

    /** Types the text into the chat's box and taps 发送, as the user does. */
    private fun send(chat: Activity, text: String) {
        waitUntil("the chat input") { views(chat.window.decorView).any { it is EditText } }
        val input = views(chat.window.decorView).first { it is EditText } as EditText
        tap(input)
        input.setText(text)
        tap(views(chat.window.decorView).first { it is Button && it.text == "发送" })
    }

    /** The chat's action of that title, with the "+" panel opened by the user's tap when it is closed. */
    private fun action(chat: Activity, title: String): View {
        val cell = views(chat.window.decorView).first { it is TextView && it.text == title }.parent as View
        if (!cell.isShown) {
            tap(views(chat.window.decorView).first { it is Button && it.text == "+" })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        return cell
    }

    /** Home, then the Messages tab with its conversation list. */
    private fun messagesTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { bar.tabCount == 4 }
        tap(onScreen((bar.getChildAt(0) as ViewGroup).getChildAt(2)))
        waitUntil("the conversation list") { fragments(main).any { it is ConversationFragment && it.view != null } }
        return main
    }

    /** A text from one account to another through the IM stand-in (the other user's phone). */
    private fun write(from: String, to: String, text: String) {
        NimServer.sendMessageAs(from, MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text))
    }

    /** A call signal (a tip message) from the other user's phone. */
    private fun tip(from: String, to: String, content: String) {
        NimServer.sendMessageAs(from, MessageBuilder.createTipMessage(to, SessionTypeEnum.P2P).apply { this.content = content })
    }

    /** The last call signal A sent to B. */
    private fun lastTip(a: String, b: String): String? =
        NimServer.recentContacts().firstOrNull { it.contactId == b && it.msgType == MsgTypeEnum.tip && it.fromAccount == a }?.content

    /** The call service the app started (the system creates it from the app's intent). */
    private fun startedService(): android.content.Intent {
        var found: android.content.Intent? = null
        waitUntil("the call service started") {
            found = shadowOf(app).nextStartedService?.takeIf { it.component?.className == VoiceCallService::class.java.name } ?: found
            found != null
        }
        return found!!
    }

    private fun callService(controller: ServiceController<VoiceCallService>) = controller.create().startCommand(0, 1)

    /** The row of the first visible list whose name reads name (looked up again on each call: rows are recycled). */
    private fun waitForRow(activity: Activity, name: String): () -> View {
        try {
            waitUntil("the row $name") { rows(activity).any { name(it) == name } }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; rows: ${rows(activity).map { name(it) }}")
        }
        return { rows(activity).first { name(it) == name } }
    }

    private fun rows(activity: Activity): List<View> =
        views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }.flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    private fun name(row: View) = row.findViewById<TextView>(R.id.contactName)?.text?.toString()

    /** The rows of the paged fans or follows list, once they stop growing. */
    private fun pagedRows(contacts: FragmentActivity, page: SocialContactPage): Int {
        fun count() = fragments(contacts).filterIsInstance<FansAndLikesFragment>()
            .firstOrNull { it.view != null && it.arguments?.getSerializable(FansAndLikesFragment.PAGE_KEY) == page }?.adapter?.itemCount ?: 0
        waitUntil("the $page list") { count() > 0 }
        var seen = -1
        while (seen != count()) {
            seen = count()
            val end = System.currentTimeMillis() + 500
            waitUntil("the list to settle") { System.currentTimeMillis() > end }
        }
        return seen
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        return activity.supportFragmentManager.fragments.flatMap(::walk)
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}

/** Follows target from target's profile, as the user does; gives the profile's screen. */
internal fun AppTest.follow(from: Activity, target: String): FragmentContainerActivity {
    app.navigator.openUserProfile(from, target, DataCollection.Page.Profile)
    val profile = Robolectric.buildActivity(FragmentContainerActivity::class.java, started(from, FragmentContainerActivity::class.java)).setup().get()
    val follow = profile.findViewById<TextView>(R.id.followButton)
    waitUntil("the follow state") { follow.text == profile.getString(R.string.not_following) }
    tap(follow)
    waitUntil("following") { follow.text == profile.getString(R.string.following) }
    return profile
}
