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
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
import com.dalvabex.pt1.features.search.v2.Search2Activity
import com.dalvabex.pt1.features.square.PubTweetActivity
import com.dalvabex.pt1.features.square.SquareListFragment
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.membership.MembershipActivity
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
import com.pingplusplus.android.PaymentActivity
import com.pingplusplus.android.Pingpp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Discover jobs: search, the square feed, report, shop. */
@RunWith(RobolectricTestRunner::class)
// the Umeng analytics jar ships Java 7 classes without stack map frames; instrumenting them gives them frames
@Config(instrumentedPackages = ["com.umeng"])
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

    /** J125, J121, J122, B18: a tweet with a topic is published, shows in the square feed and takes a like. */
    @Test
    fun publishedTweetShowsInFeed() {
        signUp("13901250001")
        val pub = Robolectric.buildActivity(PubTweetActivity::class.java).setup().get()
        val root = pub.window.decorView
        var card: View? = null
        waitUntil("the topic cards") { layout(root); card = root.findViewById<RecyclerView>(R.id.recycleView)?.getChildAt(0); card != null }
        card!!.performClick()
        layout(root)
        root.findViewById<RecyclerView>(R.id.recycleView).getChildAt(0).findViewById<View>(R.id.submit).performClick()
        waitUntil("the publish page") { root.findViewById<EditText>(R.id.newContent) != null }
        root.findViewById<EditText>(R.id.newContent).setText("hello square 1250001")
        pub.findViewById<View>(R.id.pub).performClick()
        waitUntil("publishing") { pub.isFinishing }

        val feed = Robolectric.buildActivity(FragmentContainerActivity::class.java, FragmentContainerActivity.createIntent(app, SquareListFragment::class.java, args = SquareListFragment.newInstance().arguments)).setup().get()
        // B18: the feed loads once the location is found and reported, as the home screen does at start
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val list = fragments(feed).filterIsInstance<SquareListFragment>().first()
        list.locationHelper.requestAndReportLocation(feed) {}
        try {
            waitUntil("the tweet in the feed") { layout(feed.window.decorView); texts(feed.window.decorView).contains("hello square 1250001") }
        } catch (e: AssertionError) {
            throw AssertionError("feed: " + ShadowToast.getTextOfLatestToast() + " " + list.locationHelper.locationData.value + " " + texts(feed.window.decorView), e)
        }
        // J122: liking it counts one like
        val tweet = feed.window.decorView.findViewById<RecyclerView>(R.id.recycleView).getChildAt(0)
        tweet.findViewById<View>(R.id.likeBt).performClick()
        waitUntil("the like") { tweet.findViewById<TextView>(R.id.likeNumber).text.toString() == "1" }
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

    /** J143 (with J95's recharge): diamonds bought through the recharge dialog pay for a shop item. */
    @Test
    fun buyShopItemAfterRecharge() {
        signUp("13901430001")
        val shop = Robolectric.buildActivity(MembershipActivity::class.java).setup().get()
        val root = shop.window.decorView
        // the cheapest product comes selected
        waitUntil("the products") { layout(root); root.findViewById<RecyclerView>(R.id.shopProductsView).childCount > 0 }
        root.findViewById<View>(R.id.purchaseButton).performClick()
        var dialog: androidx.fragment.app.DialogFragment? = null
        waitUntil("the recharge dialog") { dialog = shop.supportFragmentManager.findFragmentByTag("rechargeDialog") as androidx.fragment.app.DialogFragment?; dialog?.view != null }
        dialog!!.requireView().findViewById<View>(R.id.aliPay).performClick()
        var pay: android.content.Intent? = null
        waitUntil("the payment") {
            while (pay == null) pay = (shadowOf(shop).nextStartedActivityForResult ?: break).intent.takeIf { it.component?.className == PaymentActivity::class.java.name }
            pay != null
        }
        val orderNo = Regex("\"order_no\"\\s*:\\s*\"([^\"]+)\"").find(pay!!.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")!!)!!.groupValues[1]
        assertTrue(server.markPaid(orderNo))
        Pingpp.answerNextPaymentPaidForTest()
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, pay).setup().get()
        shadowOf(shop).receiveResult(pay, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        try {
            waitUntil("the purchase") { ShadowToast.showedToast("购买了1个Rose") }
        } catch (e: AssertionError) {
            throw AssertionError("last toast: " + ShadowToast.getTextOfLatestToast(), e)
        }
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
