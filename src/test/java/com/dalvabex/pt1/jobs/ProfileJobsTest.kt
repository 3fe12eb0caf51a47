package com.dalvabex.pt1.jobs

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.view.children
import com.dalvabex.pt1.base.widgets.SettingBannerLayout
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
import com.dalvabex.pt1.features.decorator.DecoratorCenterActivity
import com.dalvabex.pt1.features.guard.GuardActivity
import com.dalvabex.pt1.features.login.LoginActivity
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.membership.MembershipActivity
import com.dalvabex.pt1.features.memberCenter.MemberCenterActivity
import com.dalvabex.pt1.features.profile.ProfileInfoFragment
import com.dalvabex.pt1.features.profile.ProfileSkillFragment
import com.dalvabex.pt1.features.profile.SelfProfileFragment
import com.dalvabex.pt1.features.square.SquareListFragment
import com.dalvabex.pt1.features.profile.edit.EditInfoActivity
import com.dalvabex.pt1.features.purse.wallet.PurseActivity
import com.dalvabex.pt1.features.setting.AccountSettingActivity
import com.dalvabex.pt1.features.setting.verify.VerifyState
import com.dalvabex.pt1.features.account.AboutUsActivity
import com.dalvabex.pt1.features.rebate.RebateNavActivity
import com.dalvabex.pt1.features.startlist.HotStarListFragment
import com.dalvabex.pt1.features.startlist.StarListActivity
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.HobbyMethod
import com.flyco.tablayout.CommonTabLayout
import com.dalvabex.pt1.features.setting.teen.TeenModePasswordActivity
import com.dalvabex.pt1.features.setting.teen.TeenModePasswordFragment
import com.dalvabex.pt1.features.setting.teen.TeenModeStateActivity
import com.dalvabex.pt1.support.dc.DataCollection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Profiles, follows, the "me" page, guards and the teen-mode setting. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : AppTest() {

    /**
     * J87, J88, J90: someone's profile shows their ID (a tap copies it), photos and guard entry, and its follow button follows
     * them; the header swiped up, the pages show their info with their hobby, their certified skill and their tweet, whose
     * "more" sheet offers 举报 only.
     */
    @Test
    fun followFromProfile() {
        signUp("13971000011")
        val target = app.login.getCurrentAccount().userId
        publishTweet("tweet 1000011")
        assertTrue(server.certifySkill(target, 1, 1))
        // the hobby as the profile editor adds it (J92)
        val beesApi = HotStarListFragment().also { app.appComponent.inject(it) }.beesAPI
        assertTrue(beesApi.updateUserHobby(app.login.currentAccount!!, Hobby("3"), HobbyMethod.ADD) is Either.Right)
        app.login.logout { }
        val me = signUp("13971000012")

        val profile = follow(me, target)
        tap(profile.findViewById(R.id.userID))
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())
        assertTrue(shown(profile.findViewById(R.id.userPhotos)))
        assertTrue(shown(profile.findViewById(R.id.userGuard)))
        swipeUp(profile.findViewById(R.id.userPhotos))
        val pages = { profile.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments } }
        waitUntil("the info page") { pages().filterIsInstance<ProfileInfoFragment>().singleOrNull()?.view?.findViewById<View>(R.id.describe)?.let(::shown) == true }
        val hobbies = pages().filterIsInstance<ProfileInfoFragment>().single().requireView().findViewById<View>(R.id.personalityTags)
        waitUntil("the hobby") { shown(hobbies) && whole(hobbies) && texts(hobbies).contains("Running") }
        tap(profile.findViewById(R.id.skill))
        val rows = { page: Fragment -> page.view?.findViewById<RecyclerView>(R.id.recycleView)?.let { l -> (0 until l.childCount).map(l::getChildAt) }.orEmpty() }
        waitUntil("the skill") { pages().filterIsInstance<ProfileSkillFragment>().flatMap(rows).any { texts(it).contains("Singing") && shown(it) } }
        tap(profile.findViewById(R.id.tweets))
        var tweet: View? = null
        waitUntil("the tweet") { tweet = pages().filterIsInstance<SquareListFragment>().flatMap(rows).firstOrNull { texts(it).contains("tweet 1000011") && shown(it) }; tweet != null }
        tap(tweet!!.findViewById(R.id.more))
        var sheet: View? = null
        waitUntil("the more sheet") { sheet = profile.supportFragmentManager.findFragmentByTag("more")?.view; sheet?.let(::shown) == true }
        assertTrue(shown(sheet!!.findViewById(R.id.report)))
        assertFalse(sheet!!.findViewById<View>(R.id.delete).isShown)
    }

    /** J108: a 4-digit password typed twice turns teen mode on and opens its screen; the password turns it off. */
    @Test
    fun teenModeOnAndOff() {
        signUp("13971000013")
        val setup = Robolectric.buildActivity(TeenModePasswordActivity::class.java,
            TeenModePasswordActivity.createIntent(app, 0)).setup().get()
        setup.findViewById<EditText>(R.id.password).setText("1234")
        val pages = { setup.supportFragmentManager.fragments.filterIsInstance<TeenModePasswordFragment>() }
        waitUntil("the confirm page") { pages().size == 2 && pages()[1].view != null }
        pages()[1].requireView().findViewById<EditText>(R.id.password).setText("1234")
        assertTrue(app.settingManager.isTeenMode)
        val stateIntent = started(setup, TeenModeStateActivity::class.java)

        val state = Robolectric.buildActivity(TeenModeStateActivity::class.java, stateIntent).setup().get()
        tap(onScreen(state.findViewById(R.id.button)))
        val checkIntent = shadowOf(state).nextStartedActivityForResult
        val check = Robolectric.buildActivity(TeenModePasswordActivity::class.java, checkIntent.intent).setup().get()
        check.findViewById<EditText>(R.id.password).setText("1234")
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
        assertFalse(app.settingManager.isTeenMode)
    }

    /** J101, J104, J105: settings open from the "me" page's row; the switch rows show their switches, a tapped one is stored, the teen-mode row opens its password screen. */
    @Test
    fun settingsFromMePage() {
        signUp("13710190101")
        val main = tapMeRow(app.getString(R.string.setting))
        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java, started(main, AccountSettingActivity::class.java)).setup().get()
        for (id in listOf(R.id.hideLocationSwitch, R.id.receveDispacherSwitch, R.id.disturbSwitch, R.id.disableChatRoomDonateAnimationSwitch, R.id.teenModeSwitch)) {
            assertTrue(settings.findViewById<SettingBannerLayout>(id).switch.isShown)
        }
        val animation = settings.findViewById<SettingBannerLayout>(R.id.disableChatRoomDonateAnimationSwitch).switch
        onScreen(animation).isPressed = true
        tap(animation)
        assertTrue(app.settingManager.isDcda)
        tap(onScreen(settings.findViewById(R.id.teenModeSwitch)))
        started(settings, TeenModePasswordActivity::class.java)
    }

    /**
     * J91, J130, J147: the "me" tab lists its menu rows with their titles (SelfProfileMenus), and each row opens its screen:
     * member centre, shop, nobles, my guards, level, privileges, decoration centre, invitations, purse, star list,
     * settings, about us.
     */
    @Test
    fun meMenuRowsOpenTheirScreens() {
        signUp("13750000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = meRows(main)
        val titles = listOf(R.string.member_center_title, R.string.drawer_Membership, R.string.user_noble, R.string.guard,
            R.string.user_lv, R.string.member_privilege, R.string.profile_My_profile, R.string.invite_friends, R.string.purse,
            R.string.title_celebrity_rank_list, R.string.setting, R.string.about_us).map { main.getString(it) }
        val opens = listOf(MemberCenterActivity::class.java, MembershipActivity::class.java, FragmentContainerActivity::class.java,
            GuardActivity::class.java, FragmentContainerActivity::class.java, FragmentContainerActivity::class.java,
            DecoratorCenterActivity::class.java, RebateNavActivity::class.java, PurseActivity::class.java,
            StarListActivity::class.java, AccountSettingActivity::class.java, AboutUsActivity::class.java)
        waitUntil("the rows") { rows.adapter?.itemCount == opens.size }
        for ((i, screen) in opens.withIndex()) {
            val row = meRow(rows, i)
            assertTrue(titles[i], texts(row).any { it.startsWith(titles[i]) })
            tap(row)
            started(main, screen)
        }
    }

    /**
     * J137, J138: a user with diamonds guards another: "购买成功", the price in shown diamonds; bought again, the guard list
     * shows the guardian once, with both purchases' days.
     */
    @Test
    fun guardAUser() {
        signUp("13750000011")
        val target = app.login.getCurrentAccount().userId
        app.login.logout { }
        val buyer = signUp("13750000012")
        paidRecharge(4)

        val guard = buyCheapestGuard(buyer, target)
        assertTrue(guard.findViewById<View>(R.id.rightGuard).findViewById<TextView>(R.id.price).text.startsWith("100钻/7天"))
        ShadowToast.reset()
        tap(onScreen(guard.findViewById(R.id.rightGuard)))
        tap(onScreen(guard.findViewById(R.id.tobuy)))
        waitUntil("bought again") { ShadowToast.getTextOfLatestToast() == "购买成功" }
        val list = { guard.supportFragmentManager.fragments.mapNotNull { it.view }.flatMap { recyclers(it) } }
        waitUntil("the guardian once, with 13 days left") {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            list().any { it.adapter?.itemCount == 1 && shown(it) && texts(it).contains("剩余:13天") }
        }
    }

    /** J92: my profile's edit button opens the editor filled with my profile; a new nickname, the birthday picked and two photos added are saved, the avatar stays. */
    @Test
    fun editMyProfile() {
        val login = signUp("13750000051")
        val avatar = app.login.user.profile.avatar.url
        app.navigator.openUserProfile(login, app.login.userId, DataCollection.Page.Profile)
        val profile = Robolectric.buildActivity(FragmentContainerActivity::class.java, started(login, FragmentContainerActivity::class.java)).setup().get()
        waitUntil("my own profile") { profile.findViewById<View>(R.id.buttonContainer)?.visibility == View.GONE }
        tap(profile.findViewById(R.id.more))
        val edit = Robolectric.buildActivity(EditInfoActivity::class.java, started(profile, EditInfoActivity::class.java)).setup().get()
        waitUntil("my name in the editor") { edit.findViewById<TextView>(R.id.nickName)?.text?.toString() == app.login.nickname }

        assertEquals(app.getString(R.string.choose_birth_date), texts(edit.findViewById(R.id.birthDateContainer)).single())
        tap(edit.findViewById(R.id.birthDateContainer))
        tap(onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish)))
        val birth = edit.findViewById<TextView>(R.id.birthDate)
        waitUntil("the birthday picked") { birth.text.isNotEmpty() }
        assertEquals(app.getString(R.string.lb_nick), texts(edit.findViewById(R.id.nickNameContainer)).single())
        tap(edit.findViewById(R.id.nickNameContainer))
        waitUntil("the name page") { edit.findViewById<View>(R.id.nickName) is EditText }
        // typed a letter at a time, the name is checked once, when the typing stops
        val checks = server.requests("core/name_check")
        for (end in 5..8) edit.findViewById<EditText>(R.id.nickName).setText("Kite1375".take(end))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(900))
        waitUntil("the name checked") { server.requests("core/name_check") > checks }
        Thread.sleep(300)
        assertEquals(checks + 1, server.requests("core/name_check"))
        tap(edit.findViewById(R.id.completeButton))
        waitUntil("back in the editor") { edit.findViewById<View>(R.id.nickName)?.let { it !is EditText && (it as TextView).text.toString() == "Kite1375" } == true }
        val photos = edit.findViewById<RecyclerView>(R.id.photoList)
        for (count in 1..2) {
            waitUntil("the add cell") { photos.childCount == count && shown(photos.getChildAt(count - 1)) }
            pickPhoto(edit, photos.getChildAt(count - 1), crop = false)
        }
        waitUntil("two photos uploaded") { photos.childCount == 3 }
        waitUntil("the save button") { shown(edit.findViewById(R.id.completeButton)) }
        tap(edit.findViewById(R.id.completeButton))

        waitUntil("saved") { app.login.nickname == "Kite1375" }
        assertEquals(birth.text.toString(), app.login.user.profile.registerTime.printDate())
        assertEquals(avatar, app.login.user.profile.avatar.url)
        // the editor opened again shows the two photos saved
        val again = Robolectric.buildActivity(EditInfoActivity::class.java).setup().get()
        waitUntil("my photos in the editor again") { again.findViewById<RecyclerView>(R.id.photoList).childCount == 3 }
    }

    /** J101: settings show my phone number (as signed in; registering sets none) and the real-name and celebrity states the server answers. */
    @Test
    fun settingsShowAccountState() {
        signUp("13750000061")
        app.login.logout { }
        logIn("13750000061")
        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        val row = { id: Int -> settings.findViewById<SettingBannerLayout>(id) }
        waitUntil("the states") { row(R.id.realNameVerify).description.text.isNotEmpty() && row(R.id.celebrity).description.text.isNotEmpty() }
        assertEquals("13750000061", row(R.id.phone).description.text.toString())
        assertEquals(VerifyState.NOT_VERIFY.des, row(R.id.realNameVerify).description.text.toString())
    }

    /** J113: the delete-account row opens the hint, then the form; confirmed, the server takes the request. */
    @Test
    fun deleteAccount() {
        signUp("13750000071")
        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        tap(onScreen(settings.findViewById(R.id.deleteAccount)))
        val page = { settings.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.lastOrNull()?.view }
        waitUntil("the hint") { page()?.findViewById<View>(R.id.content) != null }
        tap(onScreen(page()!!.findViewById(R.id.confirmButton)))
        waitUntil("the form") { page()?.findViewById<View>(R.id.agreement) != null }
        tap(onScreen(page()!!.findViewById(R.id.confirmButton)))
        assertEquals("必须确认已阅读并知晓", ShadowToast.getTextOfLatestToast())
        page()!!.findViewById<CheckBox>(R.id.check).isChecked = true
        tap(onScreen(page()!!.findViewById(R.id.confirmButton)))
        waitUntil("submitted") { ShadowToast.getTextOfLatestToast() == "提交成功，注销将在七个工作日内审核完成" }
    }

    /** J114: log out in settings signs the account out and opens the login screen. */
    @Test
    fun logOut() {
        signUp("13750000081")
        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        tap(onScreen(settings.findViewById(R.id.logoutButton)))
        waitUntil("signed out") { !app.login.isLoggedIn }
        started(settings, LoginActivity::class.java)
    }

    /** A user's swipe up from that view: finger down on it, moved up 600 px, lifted; then frames pass. */
    private fun swipeUp(v: View) {
        val at = IntArray(2).also(v::getLocationInWindow)
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val start = android.os.SystemClock.uptimeMillis()
        for (step in 0..7) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 7 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            v.rootView.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, x, y - step * 100f, 0))
        }
        repeat(30) { shown(v) }
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    private fun recyclers(v: View): List<RecyclerView> =
        if (v is RecyclerView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { recyclers(v.getChildAt(it)) } else emptyList()
}

/**
 * The view as a user finds it before a tap: display frames pass until the screen is laid out, then the lists and scroll
 * views that hold it scroll to it.
 */
internal fun AppTest.onScreen(view: View): View {
    var frames = 0
    waitUntil("the screen laid out") { frame(); !view.rootView.isLayoutRequested || ++frames > 30 }
    view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
    repeat(2) { frame() }
    return view
}

/** One display frame: the device's clock moves on 16 ms, and what is due runs, laying out and drawing the screen. */
internal fun frame() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))

/** The "me" tab, chosen on the bottom bar as the user does: its menu list, as the window lays it out. */
internal fun AppTest.meRows(main: MainActivity): RecyclerView {
    val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
    waitUntil("the tabs") { bar.tabCount == 4 }
    tap(onScreen((bar.getChildAt(0) as ViewGroup).getChildAt(3)))
    val me = { main.supportFragmentManager.fragments.firstOrNull { it is SelfProfileFragment && it.isResumed } }
    waitUntil("the me tab") { me()?.view != null }
    val rows = me()!!.requireView().findViewById<RecyclerView>(R.id.selfMenus)
    waitUntil("the rows") { rows.adapter?.itemCount ?: 0 > 0 }
    return rows
}

/** The "me" page's row at that position, the list scrolled to it as a user scrolls. */
internal fun AppTest.meRow(rows: RecyclerView, position: Int): View {
    rows.scrollToPosition(position)
    waitUntil("the row $position") { frame(); rows.findViewHolderForAdapterPosition(position) != null }
    return onScreen(rows.findViewHolderForAdapterPosition(position)!!.itemView)
}

/** Home opened, the "me" tab chosen, and its row of that title tapped; the home screen that starts the row's screen. */
internal fun AppTest.tapMeRow(title: String): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val rows = meRows(main)
    tap((0 until rows.adapter!!.itemCount).asSequence().map { meRow(rows, it) }.first { hasText(it, title) })
    return main
}

private fun hasText(view: View, text: String): Boolean =
    view is TextView && view.text == text || view is ViewGroup && view.children.any { hasText(it, text) }

/** From [from]'s screen, the target's profile, its guard button, and the cheapest of the three guards bought ("购买成功"). */
internal fun AppTest.buyCheapestGuard(from: Activity, target: String): GuardActivity {
    app.navigator.openUserProfile(from, target, DataCollection.Page.Profile)
    val profile = Robolectric.buildActivity(FragmentContainerActivity::class.java, started(from, FragmentContainerActivity::class.java)).setup().get()
    // the user's details bound (the guard entry listens from then on)
    waitUntil("the profile") { profile.findViewById<TextView>(R.id.userID)?.text?.startsWith("ID:") == true }
    tap(profile.findViewById(R.id.userGuard))
    val guard = Robolectric.buildActivity(GuardActivity::class.java, started(profile, GuardActivity::class.java)).setup().get()
    val cheapest = { guard.findViewById<View>(R.id.rightGuard)?.findViewById<TextView>(R.id.price) }
    waitUntil("the three guards") { cheapest()?.text?.isNotEmpty() == true }
    tap(onScreen(guard.findViewById(R.id.rightGuard)))
    tap(onScreen(guard.findViewById(R.id.tobuy)))
    waitUntil("bought") { ShadowToast.getTextOfLatestToast() == "购买成功" }
    return guard
}

/** A registered number signs in again on the login screen with a fresh SMS code. */
internal fun AppTest.logIn(phone: String): LoginActivity {
    val before = server.lastSmsCode(phone)
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.phoneInput).setText(phone)
    tap(onScreen(login.findViewById(R.id.sendCodeButton)))
    waitUntil("a fresh SMS code") { server.lastSmsCode(phone) != before && login.findViewById<TextView>(R.id.sendCodeButton).text.endsWith("s") }
    login.findViewById<EditText>(R.id.smsCodeInput).setText(server.lastSmsCode(phone))
    tap(onScreen(login.findViewById(R.id.phoneLoginButton)))
    waitUntil("sign-in") { app.login.isLoggedIn }
    return login
}
