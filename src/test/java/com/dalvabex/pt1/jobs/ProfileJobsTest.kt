package com.dalvabex.pt1.jobs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.base.widgets.SettingBannerLayout
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.profile.SelfProfileFragment
import com.dalvabex.pt1.features.setting.AccountSettingActivity
import com.flyco.tablayout.CommonTabLayout
import android.widget.EditText
import android.widget.TextView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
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

/** Profiles, follows and the teen-mode setting. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : AppTest() {

    /** J88: the follow button on someone's profile follows them and the button says so. */
    @Test
    fun followFromProfile() {
        signUp("13971000011")
        val target = app.login.getCurrentAccount().userId
        app.login.logout { }
        val me = signUp("13971000012")

        app.navigator.openUserProfile(me, target, DataCollection.Page.Profile)
        val profile = Robolectric.buildActivity(FragmentContainerActivity::class.java, started(me, FragmentContainerActivity::class.java)).setup().get()
        val follow = profile.findViewById<TextView>(R.id.followButton)
        waitUntil("the follow state") { follow.text == profile.getString(R.string.not_following) }
        follow.performClick()
        waitUntil("following") { follow.text == profile.getString(R.string.following) }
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
        state.findViewById<TextView>(R.id.button).performClick()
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
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { bar.tabCount == 4 }
        (bar.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        val me = { main.supportFragmentManager.fragments.firstOrNull { it is SelfProfileFragment && it.isResumed } }
        waitUntil("the me tab") { me()?.view != null }
        val rows = me()!!.requireView().findViewById<RecyclerView>(R.id.selfMenus)
        waitUntil("the rows") { rows.adapter?.itemCount ?: 0 > 0 }
        // room for every row at once
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, rows.measuredHeight)
        rows.children.first { hasText(it, main.getString(R.string.setting)) }.performClick()

        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java, started(main, AccountSettingActivity::class.java)).setup().get()
        for (id in listOf(R.id.hideLocationSwitch, R.id.receveDispacherSwitch, R.id.disturbSwitch, R.id.disableChatRoomDonateAnimationSwitch, R.id.teenModeSwitch)) {
            assertTrue(settings.findViewById<SettingBannerLayout>(id).switch.isShown)
        }
        val animation = settings.findViewById<SettingBannerLayout>(R.id.disableChatRoomDonateAnimationSwitch).switch
        animation.isPressed = true
        animation.performClick()
        assertTrue(app.settingManager.isDcda)
        settings.findViewById<View>(R.id.teenModeSwitch).performClick()
        started(settings, TeenModePasswordActivity::class.java)
    }

    private fun hasText(view: View, text: String): Boolean =
        view is TextView && view.text == text || view is ViewGroup && view.children.any { hasText(it, text) }
}
