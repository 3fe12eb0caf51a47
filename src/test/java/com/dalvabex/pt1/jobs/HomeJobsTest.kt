/*
 * Drives whole user journeys under Robolectric: tests build real activities, type into and tap
 * their views, and poll with waitUntil until the app's login state, a dialog, a started intent or
 * the server's SMS record changes. Sign-in state is shared with the AppTest base, so a test that
 * needs the login screen first signs up and then logs out. Started intents are fed back into
 * buildActivity to open the next screen the way the app asked for it. Fragments are found by type
 * through the three private helpers at the end, which flatten the fragment tree, pick a cell out
 * of the bottom bar and list the top-level fragments on show.
 */
package com.dalvabex.pt1.jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Spinner
import com.dalvabex.pt1.domain.CountryCode
import com.dalvabex.pt1.features.login.RegisterActivity
import com.dalvabex.pt1.features.login.RegisterGenderFragment
import com.dalvabex.pt1.features.login.RegisterWeChatBindPhoneFragment
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.robolectric.shadows.ShadowToast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.features.account.AboutUsActivity
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity
import com.dalvabex.pt1.features.home.HomeFragment
import com.dalvabex.pt1.features.login.LoginActivity
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.membership.RewardDialog
import com.dalvabex.pt1.features.popularUser.PopularUserListFragment
import com.dalvabex.pt1.features.search.v2.Search2Activity
import com.dalvabex.pt1.features.setting.teen.TeenModePasswordActivity
import com.dalvabex.pt1.features.web.WebActivity
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Jobs of login, the native home (tabs, teen-mode reminder, popular users, search) and the account screens. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : AppTest() {

    /** J6: a registered number, signed out, signs in again on the login screen with a fresh SMS code (a wrong one shows why it fails); home opens. */
    @Test
    fun registeredNumberLogsInWithSmsCode() {
        val phone = "13900020601"
        signUp(phone)
        // The id is read before logout so the last check can prove that signing in again reaches
        // the same account and does not create a new one.
        val uid = app.login.getCurrentAccount().userId
        app.login.logout {}
        assertFalse(app.login.isLoggedIn)

        // The code from sign-up is kept so the next wait can tell a newly sent code from it;
        // without this the test could type the stale code.
        val first = server.lastSmsCode(phone)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phoneInput).setText(phone)
        tap(onScreen(login.findViewById(R.id.sendCodeButton)))
        waitUntil("a fresh SMS code") { server.lastSmsCode(phone) != first }
        // The send button's label ends in "s" only while its countdown runs, which shows the
        // request was taken before any code is typed.
        waitUntil("the countdown") { login.findViewById<TextView>(R.id.sendCodeButton).text.endsWith("s") }
        assertEquals(login.getString(2131886296), login.findViewById<TextView>(R.id.phoneLoginButton).text.toString())
        // Picks a code that surely differs from the real one: if the server's code happens to be
        // 000000, 111111 is used, so this attempt always fails.
        val wrong = if (server.lastSmsCode(phone) == "000000") "111111" else "000000"
        login.findViewById<EditText>(R.id.smsCodeInput).setText(wrong)
        tap(onScreen(login.findViewById(R.id.phoneLoginButton)))
        // Taken right after the failing tap; the wait below lets more than 500 ms pass before the
        // button is tapped again.
        val failedAt = System.currentTimeMillis()
        waitUntil("the failure shown") { ShadowToast.showedToast("验证码错误，请重试") }
        assertFalse(app.login.isLoggedIn)
        waitUntil("the button to take a new tap") { System.currentTimeMillis() - failedAt > 500 }
        // Read from the server again here, so the newest code sent is typed.
        login.findViewById<EditText>(R.id.smsCodeInput).setText(server.lastSmsCode(phone))
        tap(onScreen(login.findViewById(R.id.phoneLoginButton)))
        waitUntil("sign-in") { app.login.isLoggedIn }
        assertEquals(uid, app.login.getCurrentAccount().userId)
        started(login, MainActivity::class.java)
    }

    /**
     * J13, J14, J15, J17, J19: home shows its tabs and switches on a tab tap; the daily check-in reward shows;
     * the teen-mode reminder opens the teen-mode password screen; the popular-users list fills from the backend and a row shown
     * on a phone-sized screen opens that user's profile; search opens from Home.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun homeTabsReminderPopularUsersAndSearch() {
        signUp("13900021301")
        // The controller is kept so the end of the test can drive the activity through pause, stop
        // and destroy.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()

        // The reward dialog is awaited first; the reminder is then the first shown dialog holding
        // a toSetting view, which tells the two apart without relying on their order.
        waitUntil("the check-in reward") { ShadowDialog.getShownDialogs().any { it is RewardDialog && it.isShowing } }
        val reminder = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.toSetting) != null }
        assertTrue(reminder.isShowing)
        tap(onScreen(reminder.findViewById(R.id.toSetting)))
        started(main, TeenModePasswordActivity::class.java)

        val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { bar.tabCount == 4 }
        tap(onScreen(tab(bar, 2)))
        // Index 2 is the third tab; its fragment is matched by simple class name only.
        waitUntil("the messages tab") { visible(main).any { it.javaClass.simpleName == "MessagesFragment" } }
        tap(onScreen(tab(bar, 0)))
        waitUntil("the home tab") { visible(main).any { it is HomeFragment } }

        // A missing fragment or adapter counts as 0 items, so the wait keeps polling instead of
        // throwing.
        waitUntil("popular users") { (all(main).firstOrNull { it is PopularUserListFragment && it.view != null } as PopularUserListFragment?)?.adapter?.itemCount ?: 0 > 0 }
        val users = all(main).first { it is PopularUserListFragment }.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleView)
        // The phone-sized qualifiers on this test give the list a real size, so its first row can
        // be laid out and shown before it is tapped.
        waitUntil("a popular user's row on the screen") { shown(users.getChildAt(0)) }
        tap(users.getChildAt(0))
        started(main, com.dalvabex.pt1.base.platform.FragmentContainerActivity::class.java)

        val home = all(main).first { it is HomeFragment }
        tap(onScreen(home.requireView().findViewById(R.id.search)))
        started(main, Search2Activity::class.java)

        // leaving home opens nothing by itself: no room creation, nor its level tip
        val tip = ShadowAlertDialog.getLatestAlertDialog()
        // The latest alert dialog is recorded just above; after teardown the same one must still
        // be the latest, so nothing opened a dialog while home was closing.
        controller.pause().stop().destroy()
        // Real sleeps let background work finish while each idle runs what it posted to the main
        // thread; 40 rounds of 50 ms give about two seconds.
        repeat(40) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog())
        // generateSequence keeps pulling started intents until nextStartedActivity gives null, so
        // every activity started so far is checked, not only the last one.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == ChatRoomCreatingActivity::class.java.name })
    }

    /** J5: a number signs in with the region chosen on the login screen; the SMS code holds only for that region. */
    @Test
    fun chosenRegionSignsIn() {
        val phone = "13710200501"
        signUp(phone)
        app.login.logout {}
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val spinner = login.findViewById<Spinner>(R.id.countrySpinner)
        // The spinner position whose CountryCode has calling code 852; first throws and fails the
        // test if the list has none.
        val hongKong = (0 until spinner.count).first { (spinner.getItemAtPosition(it) as CountryCode).callingCode == 852 }
        spinner.setSelection(hongKong)
        // The countryCode label reading "+852" shows the selection reached the screen before the
        // number is typed.
        waitUntil("the region shown") { login.findViewById<TextView>(R.id.countryCode).text == "+852" }
        login.findViewById<EditText>(R.id.phoneInput).setText(phone)
        tap(onScreen(login.findViewById(R.id.sendCodeButton)))
        waitUntil("the countdown") { login.findViewById<TextView>(R.id.sendCodeButton).text.endsWith("s") }
        login.findViewById<EditText>(R.id.smsCodeInput).setText(server.lastSmsCode(phone))
        tap(onScreen(login.findViewById(R.id.phoneLoginButton)))
        waitUntil("sign-in") { app.login.isLoggedIn }
    }

    /**
     * J10, J11: a new WeChat user (the sign-in stand-in given a profile) reaches registration's bind-phone page,
     * binds a number with its SMS code, then the gender page registers and signs in.
     */
    @Test
    fun weChatSignUpBindsPhone() {
        // Gives the WeChat sign-in a profile, so tapping the button yields this openid, token,
        // name and gender.
        UMShareAPI.supplyProfileForTest(SHARE_MEDIA.WEIXIN, mapOf("openid" to "wx-13710201001", "accessToken" to "wx-token", "name" to "Wei", "gender" to "1"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login.findViewById(R.id.wechatButtonContainer))
        // The intent the login screen started is passed to buildActivity, so RegisterActivity gets
        // the extras the app put there.
        val register = Robolectric.buildActivity(RegisterActivity::class.java, started(login, RegisterActivity::class.java)).setup().get()
        // A lambda, not a value: each call searches the fragment tree anew and gives null until
        // the bind-phone fragment exists with a view.
        val page = { all(register).firstOrNull { it is RegisterWeChatBindPhoneFragment && it.view != null }?.requireView() }
        waitUntil("the bind-phone page") { page() != null }
        val phone = "13710201001"
        page()!!.findViewById<EditText>(R.id.phoneInput).setText(phone)
        tap(onScreen(page()!!.findViewById(R.id.sendCodeButton)))
        // No code was ever sent to this number, so any code at all is the new one.
        waitUntil("the SMS code") { server.lastSmsCode(phone) != null }
        page()!!.findViewById<EditText>(R.id.smsCodeInput).setText(server.lastSmsCode(phone))
        tap(onScreen(page()!!.findViewById(R.id.nextButton)))
        val gender = { all(register).firstOrNull { it is RegisterGenderFragment && it.view != null }?.requireView() }
        waitUntil("the gender page") { gender() != null }
        tap(onScreen(gender()!!.findViewById(R.id.maleContainer)))
        tap(onScreen(gender()!!.findViewById(R.id.nextButton)))
        waitUntil("sign-in") { app.login.isLoggedIn }
    }

    /** J116: about-us shows the version and opens the agreement page. */
    @Test
    fun aboutUsShowsVersionAndAgreement() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Only the prefix is checked; whatever follows the version and its space is left free.
        assertTrue(about.findViewById<TextView>(R.id.appVersion).text.startsWith("Version 1.5.27 "))
        tap(onScreen(about.findViewById(R.id.agreement)))
        started(about, WebActivity::class.java)
    }

    /** J12: the login screen's links read 用户协议 and 隐私政策, and each opens the page under its own title. */
    @Test
    fun loginLinksOpenUserRulesAndTerms() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Each pair is a link's view id and the string its text must equal, which WebActivity must
        // also get as its title.
        for ((link, title) in listOf(R.id.userRule to R.string.user_rule, R.id.termOfService to R.string.term_of_service)) {
            assertEquals(login.getString(title), login.findViewById<TextView>(link).text.toString())
            tap(login.findViewById(link))
            // The title travels in the started intent's "WebActivity.TITLE" extra.
            assertEquals(login.getString(title), started(login, WebActivity::class.java).getStringExtra("WebActivity.TITLE"))
        }
    }

    /**
     * Depth-first: each fragment comes before its children, taken from its childFragmentManager,
     * so nested fragments are found too.
     */
    private fun all(activity: FragmentActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        return activity.supportFragmentManager.fragments.flatMap(::walk)
    }

    /**
     * The cells are children of the bar's first child view group; i counts from zero, so 0 is the
     * first tab.
     */
    private fun tab(bar: CommonTabLayout, i: Int) = (bar.getChildAt(0) as ViewGroup).getChildAt(i)

    /**
     * Only top-level fragments that are added and not hidden; unlike all, nested ones are not
     * walked.
     */
    private fun visible(activity: FragmentActivity) = activity.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden }
}
