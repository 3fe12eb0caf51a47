package com.dalvabex.pt1.jobs

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.features.search.v2.Search2Activity
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.report.ReportActivity
import com.dalvabex.pt1.features.report.ReportFragment
import com.dalvabex.pt1.features.rebate.BindRebateCodeFragment
import com.dalvabex.pt1.features.rebate.RebateFragment
import com.dalvabex.pt1.features.rebate.RebateNavActivity
import com.dalvabex.pt1.features.rankinglist2.RankingList2Fragment
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.base.widgets.pageState.PageStateController
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Discover jobs: search, report, rankings, rebate. */
@RunWith(RobolectricTestRunner::class)
// the Umeng analytics jar ships Java 7 classes without stack map frames; instrumenting them gives them frames
class DiscoverJobsTest : AppTest() {

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    private fun fragments(a: FragmentActivity): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(a.supportFragmentManager.fragments)
    }

    /** J128: the rankings open on the charm list, which the server answers (empty before any gift: the empty state, not the error). */
    @Test
    fun rankingsLoad() {
        signUp("13901280001")
        val intent = Intent(app, com.dalvabex.pt1.features.rankinglist2.RankingActivity2::class.java).putExtra("index", 1)
        val ranking = Robolectric.buildActivity(com.dalvabex.pt1.features.rankinglist2.RankingActivity2::class.java, intent).setup().get()
        waitUntil("the ranking list to load") {
            fragments(ranking).filterIsInstance<RankingList2Fragment>().any { it.view?.findViewById<PageStateController>(R.id.pageStateController)?.pageState == PageState.EMPTY }
        }
    }

    /** J118, J119: a user found by name on the users tab; the query goes to the history. */
    @Test
    fun searchFindsAnotherUserByName() {
        signUp("13901180001")
        val other = app.login.getUser().profile.nickName
        app.login.logout {}
        signUp("13901180002")
        val search = Robolectric.buildActivity(Search2Activity::class.java, Search2Activity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get()
        val input = search.findViewById<EditText>(R.id.searchInputView)
        input.setText(other)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val root = search.window.decorView
        waitUntil("the user result") { layout(root); search.findViewById<View>(R.id.viewPager).let { texts(it).contains(other) } }
        assertTrue(texts(search.findViewById(R.id.searchHistoryView)).contains(other))
    }

    /** J136: a user is reported with a category, a description and a photo. */
    @Test
    fun reportUser() {
        signUp("13901360001")
        val target = app.login.getUserId()
        app.login.logout {}
        signUp("13901360002")
        val report = Robolectric.buildActivity(ReportActivity::class.java, ReportActivity.createIntent(app, target, ViolationType.USER)).setup().get()
        val root = report.window.decorView
        var tag: View? = null
        waitUntil("the violation categories") { layout(root); tag = root.findViewById<RecyclerView>(R.id.violationList).getChildAt(0); tag != null }
        tag!!.findViewById<View>(R.id.tagSelector).performClick()
        root.findViewById<EditText>(R.id.description).setText("spam")
        // the photo comes back as the photo preview hands its list back
        val fragment = report.supportFragmentManager.fragments.first { it is ReportFragment }
        fragment.onActivityResult(0, 98, android.content.Intent().putParcelableArrayListExtra("ImagePreviewHelper.INTENT_KEY_PHOTO_LIST", arrayListOf(PhotoResource("http://127.0.0.1/p.jpg"))))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        root.findViewById<View>(R.id.reportButton).performClick()
        waitUntil("the report to be sent") { report.isFinishing }
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast())
    }

    /** J131, J134: a new user's rebate page shows the invite code, asks for the inviter's code and binds it. */
    @Test
    fun bindInviterCode() {
        signUp("13901310001")
        val inviter = app.login.getUserId()
        app.login.logout {}
        signUp("13901310002")
        val me = app.login.getUserId()
        val rebate = Robolectric.buildActivity(RebateNavActivity::class.java).setup().get()
        var bind: BindRebateCodeFragment? = null
        waitUntil("the bind page") { bind = fragments(rebate).filterIsInstance<BindRebateCodeFragment>().firstOrNull { it.view != null }; bind != null }
        bind!!.requireView().findViewById<EditText>(R.id.code).setText(inviter)
        bind!!.requireView().findViewById<View>(R.id.commit).performClick()
        var page: View? = null
        waitUntil("the inviter bound") {
            page = fragments(rebate).filterIsInstance<RebateFragment>().mapNotNull { it.view }.firstOrNull()
            page?.findViewById<View>(R.id.bind)?.visibility == View.INVISIBLE
        }
        assertEquals("我的邀请码：$me", page!!.findViewById<TextView>(R.id.myInviteCode).text.toString())
    }
}
