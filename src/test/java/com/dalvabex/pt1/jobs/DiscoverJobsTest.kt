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
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.report.ReportActivity
import com.dalvabex.pt1.features.rebate.BindRebateCodeFragment
import com.dalvabex.pt1.features.rebate.RebateFragment
import com.dalvabex.pt1.features.rebate.RebateNavActivity
import com.dalvabex.pt1.features.rankinglist2.RankingList2Fragment
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.base.widgets.pageState.PageStateController
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import backend.BackendServer
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
import com.dalvabex.pt1.features.square.PubTweetActivity
import com.dalvabex.pt1.features.square.SquareAdapter
import com.dalvabex.pt1.features.square.SquareListFragment
import com.dalvabex.pt1.features.square.widget.PhotosView
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertArrayEquals
import com.dalvabex.pt1.features.account.AboutUsActivity
import com.dalvabex.pt1.features.membership.MembershipActivity
import com.dalvabex.pt1.features.decorator.DecoratorCenterActivity
import com.dalvabex.pt1.features.decorator.DecoratorFragment
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.features.web.WebActivity
import com.dalvabex.pt1.features.web.jsNative.BasicInterface
import com.pingplusplus.android.PaymentActivity
import com.pingplusplus.android.Pingpp
import java.io.File
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.domain.Product
import kotlinx.coroutines.runBlocking
import java.net.URL
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/** Discover jobs: search, the square, report, shop and boxes, rankings, rebate, the web bridge. */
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


    /**
     * J125, J121, J124: a tweet with text, a photo and a voice clip is published and shows in the square feed with the uploaded
     * photo; its "more" sheet (not the owner's page) offers 举报 only.
     */
    @Test
    fun publishTweetWithPhoto() {
        signUp("13761250001")
        val cropped = publishTweet("hello square 1250001", photos = 2, voice = true)!!

        val screen = Robolectric.buildActivity(FragmentContainerActivity::class.java, FragmentContainerActivity.createIntent(app, SquareListFragment::class.java, args = SquareListFragment.newInstance().arguments)).setup()
        val feed = screen.get()
        // the feed loads once the location is found and reported, as the home screen does at start
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val list = fragments(feed).filterIsInstance<SquareListFragment>().first()
        list.locationHelper.requestAndReportLocation(feed) {}
        val rows = { feed.window.decorView.findViewById<RecyclerView>(R.id.recycleView).let { l -> (0 until l.childCount).map(l::getChildAt) } }
        waitUntil("the tweet in the feed") { shown(feed.window.decorView); rows().any { texts(it).contains("hello square 1250001") } }
        val adapter = feed.window.decorView.findViewById<RecyclerView>(R.id.recycleView).adapter as SquareAdapter
        val tweet = adapter.currentList!!.first { it.content == "hello square 1250001" }
        val url = tweet.photos!!.first()
        assertEquals(2, tweet.photos!!.size)
        assertTrue(url, url.startsWith(server.objectStoreUrl()))
        assertArrayEquals(cropped.readBytes(), URL(url).readBytes())
        assertTrue(tweet.audioUrl!!.startsWith(server.objectStoreUrl()))
        // its text opened by a tap stays open when its position is bound to another (recycled) row
        tap(rows().first { texts(it).contains("hello square 1250001") }.findViewById(R.id.newsContent))
        val recycled = adapter.createViewHolder(list.requireView().findViewById(R.id.recycleView), 0).also { adapter.bindViewHolder(it, adapter.currentList!!.indexOf(tweet)); it.onViewAttachedToWindow(tweet) }
        assertEquals(Int.MAX_VALUE, recycled.itemView.findViewById<TextView>(R.id.newsContent).maxLines)
        // showing the two photos opens nothing; a tap on one opens the preview
        val preview = com.dalvabex.pt1.base.widgets.preview.ImagePreviewActivity::class.java
        assertTrue(generateSequence { shadowOf(feed).nextStartedActivity }.none { it.component?.className == preview.name })
        tap(rows().first { texts(it).contains("hello square 1250001") }.findViewById<ViewGroup>(R.id.nineGrid).getChildAt(1))
        started(feed, preview)

        tap(rows().first { texts(it).contains("hello square 1250001") }.findViewById(R.id.more))
        var sheet: View? = null
        waitUntil("the more sheet") { sheet = feed.supportFragmentManager.findFragmentByTag("more")?.view; sheet?.let(::shown) == true }
        assertTrue(shown(sheet!!.findViewById(R.id.report)))
        assertFalse(sheet!!.findViewById<View>(R.id.delete).isShown)
        // the screen re-created while the sheet shows (a rotation) comes back without it: its actions are gone
        screen.recreate()
        waitUntil("the sheet closed") { screen.get().supportFragmentManager.findFragmentByTag("more") == null }
    }

    /** A recharge from the shop's recharge button, paid (the test's own markPaid) and answered paid by Ping++. */
    private fun rechargePaid(shop: MembershipActivity) {
        val root = shop.window.decorView
        tapShown { root.findViewById(R.id.rechargeButton) }
        var dialog: View? = null
        waitUntil("the recharge dialog") { dialog = shop.supportFragmentManager.findFragmentByTag("rechargeDialog")?.view; dialog != null }
        // the largest amount
        val amounts = dialog!!.findViewById<RecyclerView>(R.id.amounts)
        waitUntil("the amounts") { shown(dialog!!); amounts.childCount > 0 }
        tapShown { amounts.getChildAt(amounts.childCount - 1) }
        tapShown { dialog!!.findViewById(R.id.aliPay) }
        val pay = startedForResult(shop) { it.component?.className == PaymentActivity::class.java.name }
        val orderNo = Regex("\"order_no\"\\s*:\\s*\"([^\"]+)\"").find(pay.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")!!)!!.groupValues[1]
        assertTrue(server.markPaid(orderNo))
        Pingpp.answerNextPaymentPaidForTest()
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, pay).setup().get()
        shadowOf(shop).receiveResult(pay, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        waitUntil("the recharge confirmed") { ShadowToast.showedToast("支付成功") }
    }

    /** The membership screen's page (0 the backpack, 1 the shop), chosen on its tab bar. */
    private fun openPage(shop: MembershipActivity, page: Int) =
        tapShown { (shop.findViewById<ViewGroup>(R.id.tabLayoutView).getChildAt(0) as ViewGroup).getChildAt(page) }

    /** J143: nothing chosen is refused; after a paid recharge, a product is bought and the shop says so. */
    @Test
    fun buyInShopAfterRecharge() {
        signUp("13761430001")
        val screen = Robolectric.buildActivity(MembershipActivity::class.java).setup()
        // re-created while the recharge sheet shows (a rotation), the screen comes back without it: its payment listener is gone
        openPage(screen.get(), 1)
        tapShown { screen.get().findViewById(R.id.rechargeButton) }
        waitUntil("the recharge dialog") { screen.get().supportFragmentManager.findFragmentByTag("rechargeDialog")?.view != null }
        screen.recreate()
        waitUntil("the sheet closed") { screen.get().supportFragmentManager.findFragmentByTag("rechargeDialog") == null }
        val shop = screen.get()
        val root = shop.window.decorView
        openPage(shop, 1)
        val product = { root.findViewById<RecyclerView>(R.id.shopProductsView).getChildAt(0) }
        waitUntil("the products") { shown(root); product() != null }
        tapShown(product) // the first product comes selected: a tap clears the choice
        tapShown { root.findViewById(R.id.purchaseButton) }
        assertEquals(shop.getString(R.string.product_not_choosen), ShadowToast.getTextOfLatestToast())

        rechargePaid(shop)

        // one (the backpack cannot show a count above one: BackpackAdapter's badge colour is an empty string)
        tapShown(product)
        val title = texts(product())
        tapShown { root.findViewById(R.id.purchaseButton) }
        waitUntil("the purchase") { ShadowToast.getTextOfLatestToast()?.startsWith("购买了1个") == true }
        assertTrue(title.toString(), title.any { ShadowToast.getTextOfLatestToast() == "购买了1个$it" })
    }

    /** J149: a web page opened from the app reaches the app through its "Android" bridge: the user's id and token, close. */
    @Test
    fun webPageBridge() {
        signUp("13761490001")
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        tapShown { about.findViewById(R.id.agreement) }
        val web = Robolectric.buildActivity(WebActivity::class.java, started(about, WebActivity::class.java)).setup().get()
        fun webViews(v: View): List<android.webkit.WebView> = when (v) {
            is android.webkit.WebView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
            else -> emptyList()
        }
        val page = webViews(web.window.decorView).single()
        val bridge = shadowOf(page).getJavascriptInterface("Android") as BasicInterface
        assertEquals(app.login.getUserId(), bridge.callApp("getUserId"))
        assertEquals(app.login.token, bridge.callApp("getToken"))
        // the WeChat open id asked for reaches the page as a string
        UMShareAPI.supplyProfileForTest(SHARE_MEDIA.WEIXIN, mapOf("openid" to "wx-13761490001", "accessToken" to "wx-token", "name" to "Wei", "gender" to "1"))
        bridge.callApp("getOpenId")
        waitUntil("the open id sent") { shadowOf(page).lastEvaluatedJavascript == "javascript:callWebSendOpenId(\"wx-13761490001\")" }
        bridge.callApp("close")
        assertTrue(web.isFinishing)
    }

    /**
     * J145: the daily check-in's box lands in the backpack; after a paid recharge a key is bought and the box opened by a
     * noble (the open-box sheet shows its open buttons to nobles only): a Knight card paid by the test's own markPaid, worn.
     */
    @Test
    fun openCheckInBox() {
        signUp("13761450001")
        val property = Robolectric.buildActivity(com.dalvabex.pt1.features.main.MainActivity::class.java).setup().get().personalProperty
        waitUntil("the check-in reward") { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it is com.dalvabex.pt1.features.membership.RewardDialog && it.isShowing } }
        val knight = (app.metaData.getUmbrellaApi().getProductsByCategory(Product.Category.NOBLE, true) as Either.Right).value.first() as Product.NobleProduct
        assertTrue(server.markPaid((runBlocking { property.charge(knight.id, 1, FinanceChannel.Alipay) } as Either.Right).value.orderNo))
        assertTrue(runBlocking { property.acNoble(knight) } is Either.Right)
        val shop = Robolectric.buildActivity(MembershipActivity::class.java, Intent(app, MembershipActivity::class.java).putExtra(MembershipActivity.PARAM_PAGE, 1)).setup().get()
        val root = shop.window.decorView
        rechargePaid(shop)
        openPage(shop, 0)
        val items = { shown(root); root.findViewById<RecyclerView>(R.id.backpackContentsView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } } }
        waitUntil("the box in the backpack") { items().any { texts(it).contains("Bronze box") } }
        tapShown { items().firstOrNull { texts(it).contains("Bronze box") } }
        val dialog = { id: Int -> org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById<View>(id) }
        waitUntil("the open-box sheet") { dialog(R.id.openBoxButton) != null }
        tapShown { dialog(R.id.openBoxButton) }
        waitUntil("the confirmation") { dialog(R.id.buy) != null }
        tapShown { dialog(R.id.buy) }
        // the prize shows once the opening has played
        waitUntil("the prize") { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it is com.dalvabex.pt1.features.membership.RewardDialog && it.isShowing && texts(it.window!!.decorView).any { t -> t in listOf("Rose", "Heart", "Cake", "Sports car", "Castle") } } }

        // a noble card in the backpack opens its use sheet, which a re-created screen (a rotation) keeps
        assertTrue(server.markPaid((runBlocking { property.charge(knight.id, 1, FinanceChannel.Alipay) } as Either.Right).value.orderNo))
        val screen = Robolectric.buildActivity(MembershipActivity::class.java).setup()
        val cards = { shown(screen.get().window.decorView); screen.get().findViewById<RecyclerView>(R.id.backpackContentsView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } } }
        waitUntil("the card in the backpack") { cards().any { texts(it).contains(knight.title) } }
        tapShown { cards().firstOrNull { texts(it).contains(knight.title) } }
        waitUntil("the noble sheet") { dialog(R.id.use) != null }
        screen.recreate()
        waitUntil("the noble sheet again") { dialog(R.id.use)?.let(::shown) == true }
    }

    /** J126: a tweet with a voice clip the user recorded shows in the square; its voice button, shown on a phone-sized screen, plays the clip. */
    @Test
    fun playTweetVoice() {
        signUp("13761260001")
        publishTweet("voice 1260001", voice = true)

        val feed = Robolectric.buildActivity(FragmentContainerActivity::class.java, FragmentContainerActivity.createIntent(app, SquareListFragment::class.java, args = SquareListFragment.newInstance().arguments)).setup().get()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        fragments(feed).filterIsInstance<SquareListFragment>().first().locationHelper.requestAndReportLocation(feed) {}
        val list = { feed.window.decorView.findViewById<RecyclerView>(R.id.recycleView) }
        val row = { list()?.let { l -> (0 until l.childCount).map(l::getChildAt) }.orEmpty().firstOrNull { texts(it).contains("voice 1260001") } }
        waitUntil("the voice button on the screen") { row()?.findViewById<View>(R.id.voiceLayout)?.let(::shown) == true }
        val url = (list().adapter as SquareAdapter).currentList!!.first { it.content == "voice 1260001" }.audioUrl!!
        // the device's player reads the clip at that address
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url), org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0))
        tap(row()!!.findViewById(R.id.voiceLayout))
        waitUntil("the clip playing") { shown(list()); (row()!!.findViewById<View>(R.id.voicePlayer).background as android.graphics.drawable.AnimationDrawable).isRunning }
    }

    /** A display frame: time passes, the views are laid out and drawn (running their scroll animations). */
    private fun frame(v: View) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        layout(v)
        v.draw(android.graphics.Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
    }

    /**
     * J118, J119: on the users tab a name finds the two users who carry it, and a found user's row shown on a phone-sized screen
     * opens that profile; a name nobody has says so in place of the rows; queries go to the history.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun searchUsersByName() {
        signUp("13761180118")
        val first = app.login.getUser().profile.nickName
        app.login.logout {}
        signUp("13761190118")
        val second = app.login.getUser().profile.nickName
        app.login.logout {}
        signUp("13761180003")
        val search = Robolectric.buildActivity(Search2Activity::class.java, Search2Activity.createIntent(app, 0)).setup().get()
        val tabLayout = search.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tabLayout)
        tapShown { (tabLayout.getChildAt(0) as ViewGroup).getChildAt(1) }
        waitUntil("the users tab") { shown(tabLayout); tabLayout.currentTab == 1 }
        val users = { fragments(search).filterIsInstance<com.dalvabex.pt1.features.search.v2.Search2ResultFragment>().first { it.arguments?.getInt("Search2Activity.KEY_SEARCH_TYPE") == 1 }.requireView() }
        val input = search.findViewById<EditText>(R.id.searchInputView)
        input.setText("用户0118")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val rows = { users().findViewById<RecyclerView>(R.id.searchResultList).let { list -> (0 until list.childCount).map(list::getChildAt) }.filter(::shown) }
        waitUntil("both users' rows on the screen") { rows().flatMap(::texts).containsAll(listOf(first, second)) }
        tap(rows().first { texts(it).contains(first) })
        started(search, FragmentContainerActivity::class.java)
        input.setText("nobody1180003")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val said = { v: View -> v is TextView && v.text.toString() == "没有相关的用户" && shown(v) }
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        waitUntil("no match, in place of the rows") { views(users()).any(said) && rows().isEmpty() }
        assertTrue(texts(search.findViewById(R.id.searchHistoryView)).containsAll(listOf("用户0118", "nobody1180003")))
    }

    /** J136: a user is reported with a category, a description and a photo it uploads; the stand-in stores the photo. */
    @Test
    fun reportUser() {
        signUp("13761360001")
        val target = app.login.getUserId()
        app.login.logout {}
        signUp("13761360002")
        val report = Robolectric.buildActivity(ReportActivity::class.java, ReportActivity.createIntent(app, target, ViolationType.USER)).setup().get()
        val root = report.window.decorView
        tapShown { root.findViewById<RecyclerView>(R.id.violationList).getChildAt(0)?.findViewById(R.id.tagSelector) }
        root.findViewById<EditText>(R.id.description).setText("spam")
        val photos = root.findViewById<PhotosView>(R.id.photos)
        // the add button, once the categories' rows have pushed the photos down and laid them out again
        runCatching { waitUntil("the add button", 3_000) { shown(photos.getChildAt(photos.childCount - 1)) } }
        pickPhoto(report, photos.getChildAt(photos.childCount - 1))
        waitUntil("the photo uploaded") { photos.canSelected < photos.maxSelected }
        tapShown { root.findViewById(R.id.reportButton) }
        waitUntil("the report to be sent") { report.isFinishing }
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(URL(server.reportPhotos(app.login.getUserId()).single()).readBytes().isNotEmpty())
    }

    /**
     * J134: a new user's rebate page shows the invite code, asks for the inviter's code and binds it; J131, J133, J135:
     * after the invitee's paid recharge the inviter sees the invitee, the income and this month's income; J132: the QR poster.
     */
    @Test
    fun bindInviterCode() {
        signUp("13761340001")
        val inviter = app.login.getUserId()
        app.login.logout {}
        signUp("13761340002")
        val me = app.login.getUserId()
        val rebate = Robolectric.buildActivity(RebateNavActivity::class.java, started(tapMeRow(app.getString(R.string.invite_friends)), RebateNavActivity::class.java)).setup().get()
        var bind: BindRebateCodeFragment? = null
        waitUntil("the bind page") { bind = fragments(rebate).filterIsInstance<BindRebateCodeFragment>().firstOrNull { it.view != null }; bind != null }
        bind!!.requireView().findViewById<EditText>(R.id.code).setText(inviter)
        tapShown { bind!!.requireView().findViewById(R.id.commit) }
        var page: View? = null
        waitUntil("the inviter bound") {
            page = fragments(rebate).filterIsInstance<RebateFragment>().mapNotNull { it.view }.firstOrNull()
            page?.findViewById<View>(R.id.bind)?.visibility == View.INVISIBLE
        }
        assertEquals("我的邀请码：$me", page!!.findViewById<TextView>(R.id.myInviteCode).text.toString())
        // J131: the invitee recharges 518 diamonds, paid; the stand-in pays the inviter a twentieth of them
        paidRecharge(4)
        // J135: the inviter signs in again and sees the invitee
        val invitee = app.login.getUser().profile.nickName
        app.login.logout {}
        logIn("13761340001")
        val inviterPage = Robolectric.buildActivity(RebateNavActivity::class.java).setup().get()
        // the inviter has no inviter: the bind page opens, and is skipped
        var skip: View? = null
        waitUntil("the bind page") { skip = fragments(inviterPage).filterIsInstance<BindRebateCodeFragment>().firstOrNull { it.view != null }?.requireView()?.findViewById(R.id.skip); skip != null }
        tapShown { skip }
        waitUntil("the invitee listed") { shown(inviterPage.window.decorView); texts(inviterPage.window.decorView).contains(invitee) }
        // J131: the income from the invitee's recharge (25.9 diamonds, shown whole); J133: this month's income says the same
        val income = inviterPage.window.decorView
        waitUntil("the income") { income.findViewById<TextView>(R.id.profitTotal).text.toString() == "25" }
        assertEquals(listOf(app.getString(R.string.lb_month_profit)), texts(income.findViewById(R.id.profitMonth)))
        tap(income.findViewById(R.id.profitMonth))
        assertEquals("25", org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.inCome).text.toString())
        // J132: the invite poster carries my code and a QR code of my invite link
        tapShown { income.findViewById(R.id.invite) }
        waitUntil("the invite poster") { org.robolectric.shadows.ShadowDialog.getLatestDialog() is com.dalvabex.pt1.support.share.InviteCodeShareDialog }
        val poster = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals(inviter, poster.findViewById<TextView>(R.id.code).text.toString())
        val qr = (poster.findViewById<android.widget.ImageView>(R.id.qrCode).drawable as com.makeramen.roundedimageview.RoundedDrawable).sourceBitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val link = com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(
            com.google.zxing.RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertTrue(link, link.endsWith("=$inviter"))
        // J135: the day's settlement lists the income on the settlements tab
        server.settleCommissions()
        val settled = Robolectric.buildActivity(RebateNavActivity::class.java).setup().get()
        val today = java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.getDefault()).format(java.util.Date())
        waitUntil("the settlement listed") {
            layout(settled.window.decorView)
            fragments(settled).filterIsInstance<com.dalvabex.pt1.features.rebate.detail.SettlementDetailsFragment>().any { f -> f.view?.let { texts(it).containsAll(listOf(today, "25")) } == true }
        }
    }

    /** J128: after a gift sent from a chat, the rankings' day lists show its sender (contribution) and its receiver (charm). */
    @Test
    fun rankingsListAGift() {
        signUp("15800001281")
        val receiverId = app.login.getUserId()
        val receiver = app.login.getUser().profile.nickName
        app.login.logout {}
        signUp("15800001282")
        val sender = app.login.getUser().profile.nickName
        val senderId = app.login.getUserId()
        paidRecharge(4)
        app.navigator.openP2pChat(app, receiverId, page = com.dalvabex.pt1.support.dc.DataCollection.Page.Profile)
        val chat = Robolectric.buildActivity(com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        val shown = { text: String -> views(chat.window.decorView).firstOrNull { it is TextView && it.text.toString() == text } }
        waitUntil("the chat's actions") { shown("+") != null }
        tapShown { shown("+") }
        tapShown { shown(chat.getString(R.string.action_gift))?.parent as View? }
        val panel = { chat.supportFragmentManager.findFragmentByTag("P2pGiftBackPackDialog") as com.dalvabex.pt1.features.dialog.gift.P2pGiftBackPackDialog? }
        waitUntil("a gift selected") { panel()?.selectedProduct != null }
        tapShown { panel()!!.requireView().findViewById(R.id.sendDonateButton) }
        waitUntil("the gift sent") { com.netease.nimlib.sdk.NimServer.recentContacts().any { it.contactId == receiverId } }

        // the rooms tab's ranking entry opens the rankings
        val main = Robolectric.buildActivity(com.dalvabex.pt1.features.main.MainActivity::class.java).setup().get()
        val bar = main.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.bottomNavigation)
        waitUntil("the tabs") { bar.tabCount == 4 }
        tapShown { (bar.getChildAt(0) as ViewGroup).getChildAt(1) }
        val rooms = { fragments(main).filterIsInstance<com.dalvabex.pt1.features.rooms.MainRoomsFragment>().firstOrNull()?.view }
        waitUntil("the rooms tab") { rooms() != null }
        tapShown { rooms()!!.findViewById(R.id.rankingView) }
        val ranking = Robolectric.buildActivity(com.dalvabex.pt1.features.rankinglist2.RankingActivity2::class.java,
            started(main, com.dalvabex.pt1.features.rankinglist2.RankingActivity2::class.java)).setup().get()
        // a day list shows the user on the podium or, scrolled to, in its rows
        fun dayListShows(category: com.dalvabex.pt1.domain.RankingListCategory, uid: String, name: String): Boolean {
            layout(ranking.window.decorView)
            val list = fragments(ranking).filterIsInstance<RankingList2Fragment>().firstOrNull {
                it.arguments?.getSerializable("ranking_category") == category && it.arguments?.getSerializable("ranking_period") == com.dalvabex.pt1.domain.PeriodLength.DAY
            }?.view ?: return false
            val rows = list.findViewById<RecyclerView>(R.id.recycleView)
            val at = (rows.adapter as com.dalvabex.pt1.features.rankinglist2.RankingListAdapter).rankingList.list.indexOfFirst { it.user.id == uid }
            if (at >= 0) rows.scrollToPosition(at).also { layout(ranking.window.decorView) }
            return texts(list).any { it.startsWith(name) }
        }
        waitUntil("the sender on the contribution list") { dayListShows(com.dalvabex.pt1.domain.RankingListCategory.Consume, senderId, sender) }
        waitUntil("the receiver on the charm list") { dayListShows(com.dalvabex.pt1.domain.RankingListCategory.Attraction, receiverId, receiver) }
        app.login.logout {}
    }

    /**
     * J147: a new user reaches level 1 by spending (two paid recharges, then a sports car bought from the balance) and so owns
     * the level frame (the level privilege "永久专属头像框"); in the decoration centre (the "me" page's row) it wears it, and
     * the stand-in keeps it worn: the centre opened again shows it worn.
     */
    @Test
    fun wearLevelFrame() {
        signUp("15900001471")
        val shop = Robolectric.buildActivity(MembershipActivity::class.java).setup().get()
        val root = shop.window.decorView
        openPage(shop, 1)
        rechargePaid(shop)
        ShadowToast.reset()
        rechargePaid(shop)
        val car = {
            val list = root.findViewById<RecyclerView>(R.id.shopProductsView)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains("Sports car") }
        }
        waitUntil("the sports car") { shown(root); car() != null }
        tapShown(car)
        tapShown { root.findViewById(R.id.purchaseButton) }
        waitUntil("the purchase") { ShadowToast.getTextOfLatestToast() == "购买了1个Sports car" }

        val centre = Robolectric.buildActivity(DecoratorCenterActivity::class.java, started(tapMeRow(app.getString(R.string.profile_My_profile)), DecoratorCenterActivity::class.java)).setup().get()
        wear(centre, Decorator.Category.AVATOR_BOX, "Level frame")
    }

    /**
     * In the decoration centre's tab of that category the user chooses the show of that name, then "wear" (each ignores
     * taps closer than 500 ms): again until the user wears it; the centre opened again shows it worn (the stand-in keeps it).
     */
    private fun wear(centre: DecoratorCenterActivity, category: Decorator.Category, name: String) {
        fun tabOf(c: DecoratorCenterActivity): DecoratorFragment {
            val tabs = c.findViewById<ViewGroup>(R.id.decoratorCategorys)
            tapShown { (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == category.description } }
            var tab: DecoratorFragment? = null
            waitUntil("the ${category.description} tab") { tab = fragments(c).filterIsInstance<DecoratorFragment>().firstOrNull { it.view != null && it.viewModel.category == category }; tab != null }
            return tab!!
        }
        val tab = tabOf(centre)
        var tapped = 0L
        waitUntil("$name worn") {
            shown(centre.window.decorView)
            val list = tab.requireView().findViewById<RecyclerView>(R.id.list)
            val show = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(name) }
            if (show != null && System.currentTimeMillis() - tapped > 1000) {
                tap(show)
                tapShown { tab.requireView().findViewById(R.id.wear) }
                tapped = System.currentTimeMillis()
            }
            tab.personalProperty.findDecorator(category)?.name == name
        }
        val again = tabOf(Robolectric.buildActivity(DecoratorCenterActivity::class.java).setup().get())
        assertEquals("已穿戴", again.requireView().findViewById<TextView>(R.id.wear).text.toString())
    }
}

/**
 * The signed-in user publishes a tweet on the publish screen, tapping as a user does: the first topic, the text, with
 * [photos] photos picked and cropped (the first one's file is given back), with [voice] a clip of the microphone recorded; then 发布.
 */
internal fun AppTest.publishTweet(text: String, photos: Int = 0, voice: Boolean = false): File? {
    val pub = Robolectric.buildActivity(PubTweetActivity::class.java).setup().get()
    val root = pub.window.decorView
    val card = { root.findViewById<RecyclerView>(R.id.recycleView)?.getChildAt(0) }
    waitUntil("the topic cards") { card() != null }
    tap(card()!!)
    waitUntil("the topic open") { card()!!.findViewById<View>(R.id.tagsLayout).isShown }
    tap(card()!!.findViewById(R.id.submit))
    waitUntil("the publish page") { root.findViewById<EditText>(R.id.newContent)?.isShown == true }
    root.findViewById<EditText>(R.id.newContent).setText(text)
    val shown = root.findViewById<PhotosView>(R.id.photos)
    val cropped = (1..photos).map {
        pickPhoto(pub, root.findViewById(R.id.choosePic)).also { _ -> waitUntil("photo $it uploaded") { shown.maxSelected - shown.canSelected == it } }
    }.firstOrNull()
    if (voice) {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(root.findViewById(R.id.showMakeAudio))
        val maker = root.findViewById<com.dalvabex.pt1.features.square.widget.PubAudioMakeView>(R.id.audio)
        waitUntil("the voice panel open") { maker.findViewById<View>(R.id.controller).height > 0 }
        tap(maker.findViewById(R.id.controller))
        waitUntil("recording") { maker.state == com.dalvabex.pt1.features.square.widget.PubAudioMakeView.State.recording }
        // the microphone's clip, in the file the recorder writes
        File(maker.audioHelper.filePath!!).writeBytes(ByteArray(4096) { it.toByte() })
        waitUntil("a clip long enough", 20_000) { maker.recordTime > 3000 }
        tap(maker.findViewById(R.id.controller))
        waitUntil("the clip uploaded") { ShadowToast.showedToast("录制成功") }
        // the clip's length shows under the recorder
        assertTrue(maker.findViewById<View>(R.id.duration).let { it.isShown && it.height > 0 })
    }
    // 发布 whole on the screen, at its full size
    val publish = pub.findViewById<View>(R.id.pub)
    assertTrue(whole(publish) && publish.height >= publish.minimumHeight)
    tap(publish)
    waitUntil("publishing") { pub.isFinishing }
    return cropped
}

/** The next activity the activity starts for a result that matches (others it starts are passed over). */
internal fun AppTest.startedForResult(a: Activity, match: (Intent) -> Boolean): Intent {
    var found: Intent? = null
    waitUntil("an activity started for a result") {
        while (found == null) found = (shadowOf(a).nextStartedActivityForResult ?: break).intent.takeIf(match)
        found != null
    }
    return found!!
}

/**
 * Picks a photo as a user does: the tap opens the picker (Android's document picker), which answers with a new
 * JPEG of a phone photo's size; with [crop], the crop screen crops it. Gives the file the app compresses (small: kept) and uploads.
 */
internal fun AppTest.pickPhoto(activity: Activity, tap: View, crop: Boolean = true): File {
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
    val photo = File(app.cacheDir, "picked${System.nanoTime()}.jpg")
    photo.outputStream().use { Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    this.tap(tap)
    val pick = startedForResult(activity) { it.action == Intent.ACTION_GET_CONTENT }
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    if (!crop) return photo
    val cropIntent = startedForResult(activity) { it.component?.className == UCropActivity::class.java.name }
    val cropper = Robolectric.buildActivity(UCropActivity::class.java, cropIntent).setup().get()
    shadowOf(activity).receiveResult(cropIntent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    return File(UCrop.getOutput(shadowOf(cropper).resultIntent)!!.path!!)
}
