package com.dalvabex.pt1.jobs

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.memberCenter.MemberCenterActivity
import com.dalvabex.pt1.features.noble.NobleFragment
import com.dalvabex.pt1.features.purse.ExchageDiamodActivity
import com.dalvabex.pt1.features.purse.cashout.CashOutActivity
import com.dalvabex.pt1.features.purse.cashout.CashOutFragment
import com.dalvabex.pt1.features.setting.AccountSettingActivity
import com.dalvabex.pt1.features.setting.verify.AuthenticationFragment
import com.dalvabex.pt1.features.purse.wallet.DetailsOfAccountsActivity
import com.dalvabex.pt1.features.purse.wallet.PurseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The purse: balance, recharge (billing answers unpaid until the test marks the order paid), exchange, nobles. */
@RunWith(RobolectricTestRunner::class)
class PurseJobsTest : AppTest() {

    /** J95: a recharge of the sheet's "518钻" row makes an order that stays unpaid; paid, the purse shows 518 more. */
    @Test
    fun rechargeUnpaidThenPaid() {
        signUp("13750000021")
        val before = balance(Robolectric.buildActivity(PurseActivity::class.java).setup().get())
        val orderNo = rechargeOrder(4)
        assertEquals(before, balance(Robolectric.buildActivity(PurseActivity::class.java).setup().get()))

        assertTrue(server.markPaid(orderNo))
        val purse = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
        waitUntil("the paid balance") { shown(purse) == before + 518 }
    }

    /** J96: charm a guard earned turns into diamonds at the rate; the purse shows both new values. */
    @Test
    fun exchangeCharmForDiamonds() {
        signUp("13750000031")
        val target = app.login.getCurrentAccount().userId
        app.login.logout { }
        val buyer = signUp("13750000032")
        paidRecharge(3)
        buyCheapestGuard(buyer, target)
        app.login.logout { }
        logIn("13750000031")

        val exchange = Robolectric.buildActivity(ExchageDiamodActivity::class.java).setup().get()
        waitUntil("the charm and what it buys") {
            exchange.findViewById<TextView>(R.id.charmValue).text.toString() == "100" && exchange.findViewById<TextView>(R.id.canExchange).text.toString() == "70"
        }
        exchange.findViewById<EditText>(R.id.money).setText("7")
        tap(onScreen(exchange.findViewById(R.id.exchange)))
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        tap(onScreen(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE)))
        waitUntil("the new charm") { exchange.findViewById<TextView>(R.id.charmValue).text.toString() == "90" }

        val purse = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
        waitUntil("the diamonds") { shown(purse) == 7L }
    }

    /** J141, J142: the noble list opens from the "me" page; with enough diamonds a noble title is bought once from the balance and activated. */
    @Test
    fun buyNobleTitle() {
        signUp("13750000041")
        paidRecharge(4)
        paidRecharge(4)
        val main = tapMeRow(app.getString(R.string.user_noble))
        val list = Robolectric.buildActivity(FragmentContainerActivity::class.java, started(main, FragmentContainerActivity::class.java)).setup().get()
        val page = { list.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<NobleFragment>().firstOrNull { it.isResumed } }
        waitUntil("the first noble page") { page()?.view?.findViewById<TextView>(R.id.buyInfo)?.text?.isNotEmpty() == true }
        tap(onScreen(page()!!.requireView().findViewById(R.id.buy)))
        tap(onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.ok)))
        waitUntil("the noble activated") { ShadowToast.getTextOfLatestToast() == "开通爵位成功！" }
        waitUntil("the renew button") { page()!!.requireView().findViewById<TextView>(R.id.buy).text == "立即续费" }

        val purse = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
        waitUntil("one charge") { shown(purse) == 1036L - 1000L }
    }

    /**
     * J98, J99: charm from a guard is cashed out to Alipay once the real-name check has passed: the Alipay account is
     * bound first ("绑定成功"), then the request goes in. (The cash-out screen is opened directly: the purse opens it on
     * Tuesdays only. The ID photos are set as finished uploads would leave them: uploads are issue 25's.)
     */
    @Test
    fun cashOutToAlipay() {
        signUp("13750000091")
        val me = app.login.getCurrentAccount().userId
        app.login.logout { }
        val buyer = signUp("13750000092")
        paidRecharge(3)
        buyCheapestGuard(buyer, me)
        app.login.logout { }
        logIn("13750000091")

        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        waitUntil("the verify state") { settings.findViewById<View>(R.id.realNameVerify).isEnabled }
        tap(settings.findViewById(R.id.realNameVerify))
        val auth = { settings.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<AuthenticationFragment>().firstOrNull { it.view != null } }
        waitUntil("the verify form") { auth() != null }
        auth()!!.viewModel.frontalImageUrl.value = server.baseUrl() + "oss/id_front.jpg"
        auth()!!.viewModel.backImageUrl.value = server.baseUrl() + "oss/id_back.jpg"
        with(auth()!!.requireView()) {
            findViewById<EditText>(R.id.nameContent).setText("Li Lei")
            findViewById<EditText>(R.id.cardNumberContent).setText("11010519491231002X")
            findViewById<EditText>(R.id.phone).setText("13750000091")
            tap(findViewById(R.id.submit))
        }
        waitUntil("submitted") { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertTrue(server.reviewIdentity(me))

        val screen = Robolectric.buildActivity(CashOutActivity::class.java).setup()
        var cashOut = screen.get()
        var page = cashOut.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<CashOutFragment>().first()
        waitUntil("verified") { page.settingViewModel.verifyState.value != null }
        cashOut.findViewById<EditText>(R.id.money).setText("10")
        cashOut.findViewById<CheckBox>(R.id.duty).isChecked = true
        // each way to be paid shows its word
        assertEquals(listOf(cashOut.getString(R.string.lb_wechat_cash)), texts(cashOut.findViewById(R.id.weChat)))
        tap(cashOut.findViewById(R.id.weChat))
        waitUntil("WeChat chosen") { cashOut.findViewById<View>(R.id.weChatChecked).visibility == View.VISIBLE }
        assertEquals(listOf(cashOut.getString(R.string.lb_alipay)), texts(cashOut.findViewById(R.id.alipy)))
        tap(cashOut.findViewById(R.id.alipy))
        waitUntil("Alipay chosen") { cashOut.findViewById<View>(R.id.alipayChecked).visibility == View.VISIBLE }
        tap(onScreen(cashOut.findViewById(R.id.submit)))
        val sheet = { tag: String -> page.childFragmentManager.findFragmentByTag(tag)?.view }
        waitUntil("the Alipay binding") { sheet("cashToAliPay") != null }
        sheet("cashToAliPay")!!.findViewById<EditText>(R.id.aliAccount).setText("lilei@example.com")
        sheet("cashToAliPay")!!.findViewById<EditText>(R.id.realName).setText("Li Lei")
        tap(onScreen(sheet("cashToAliPay")!!.findViewById(R.id.bind)))
        waitUntil("bound") { ShadowToast.getTextOfLatestToast() == "绑定成功" }

        // the submit button takes one tap in 500 ms
        val bound = System.currentTimeMillis()
        waitUntil("a second tap") { System.currentTimeMillis() - bound > 600 }
        tap(onScreen(cashOut.findViewById(R.id.submit)))
        waitUntil("the confirmation") { sheet("cashOutAli")?.findViewById<View>(R.id.submit)?.hasOnClickListeners() == true }
        assertEquals("lilei@example.com", sheet("cashOutAli")!!.findViewById<TextView>(R.id.aliAccount).text.toString())
        // re-created while it shows (a rotation), the screen comes back without it, as its confirm step is gone; submit asks again
        screen.recreate()
        cashOut = screen.get()
        page = cashOut.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<CashOutFragment>().first()
        waitUntil("the confirmation closed") { page.childFragmentManager.findFragmentByTag("cashOutAli") == null }
        tap(onScreen(cashOut.findViewById(R.id.submit)))
        waitUntil("the confirmation again") { sheet("cashOutAli")?.findViewById<View>(R.id.submit)?.hasOnClickListeners() == true }
        tap(onScreen(sheet("cashOutAli")!!.findViewById(R.id.submit)))
        waitUntil("the request") { ShadowToast.getTextOfLatestToast() == "提现申请已提交，请等待审核" }
    }

    /**
     * J139, J147: paid recharges raise the level; the level page and the member centre (the "me" page's rows) print the
     * diamonds recharged and still to recharge as the purse counts them (518 + 518 + 198 + 6 = 1240: level 1 of 1000).
     */
    @Test
    fun levelFollowsRecharges() {
        signUp("13750000121")
        for (row in intArrayOf(4, 4, 3, 0)) paidRecharge(row)
        val level = Robolectric.buildActivity(FragmentContainerActivity::class.java, started(tapMeRow(app.getString(R.string.user_lv)), FragmentContainerActivity::class.java)).setup().get()
        waitUntil("the level page") { level.findViewById<TextView>(R.id.description)?.text == "升级到V2还需要充值8760 钻" }
        val centre = Robolectric.buildActivity(MemberCenterActivity::class.java, started(tapMeRow(app.getString(R.string.member_center_title)), MemberCenterActivity::class.java)).setup().get()
        waitUntil("the member centre") { centre.findViewById<TextView>(R.id.lvExperienceView)?.text == "充值 8760 钻后可升级到Lv.2 (1240/10000)" }
    }

    /** J97: the purse's detail entry opens the account history; a paid recharge's row reads its diamonds as the purse shows them. */
    @Test
    fun historyRowsInPurseDiamonds() {
        signUp("13750000101")
        paidRecharge(4)
        val purse = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
        tap(purse.findViewById(R.id.balanceDetailed))
        val history = Robolectric.buildActivity(DetailsOfAccountsActivity::class.java, started(purse, DetailsOfAccountsActivity::class.java)).setup().get()
        waitUntil("the recharge's row") { history.findViewById<TextView>(R.id.cost)?.text == "in518" }
    }

    /** J91: back on the "me" page after a recharge was paid, its purse row shows the purse's diamonds once the balance answers. */
    @Test
    fun meRowShowsThePurse() {
        signUp("13750000111")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val rows = meRows(home.get())
        assertTrue(server.markPaid(rechargeOrder(4)))
        home.pause().resume()
        // the purse row: the ninth of the me page's rows
        waitUntil("the purse row") { meRow(rows, 8).findViewById<TextView>(R.id.title).text == app.getString(R.string.purse) + " 518" }
    }

    private fun texts(v: View): List<String> =
        if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    private fun balance(purse: PurseActivity): Long {
        waitUntil("the balance") { shown(purse) != null }
        return shown(purse)!!
    }

    private fun shown(purse: PurseActivity): Long? =
        Regex("^\\d+").find(purse.findViewById<TextView>(R.id.balanceNumber).text)?.value?.toLong()
}

/** The purse's amount and its recharge sheet's row [row] chosen, paid with Alipay; returns the unpaid order's number. */
internal fun AppTest.rechargeOrder(row: Int): String {
    val purse = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
    waitUntil("the amounts") { purse.findViewById<View>(R.id.recharge).isEnabled }
    val amount = { purse.findViewById<android.view.ViewGroup>(R.id.rechargeLayout).getChildAt(row) as TextView }
    tapShown(amount)
    assertEquals("${longArrayOf(6, 30, 98, 198, 518)[row]}钻", amount().text.toString())
    tap(onScreen(purse.findViewById(R.id.recharge)))
    val sheet = { purse.supportFragmentManager.findFragmentByTag("rechargeDialog")?.view }
    waitUntil("the recharge sheet") { sheet() != null }
    val amounts = sheet()!!.findViewById<RecyclerView>(R.id.amounts)
    waitUntil("the sheet's rows") { amounts.findViewHolderForAdapterPosition(row) != null }
    tap(onScreen(amounts.findViewHolderForAdapterPosition(row)!!.itemView))
    tap(onScreen(sheet()!!.findViewById(R.id.aliPay)))
    var charge: String? = null
    waitUntil("the payment") {
        charge = shadowOf(purse).nextStartedActivityForResult?.intent?.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")
        charge != null
    }
    return Regex("\"order_no\":\"([^\"]+)\"").find(charge!!)!!.groupValues[1]
}

/** A recharge of the sheet's row [row] (6, 30, 98, 198 or 518 diamonds) that the test pays; waits until the purse shows it. */
internal fun AppTest.paidRecharge(row: Int) {
    val shown = { purse: PurseActivity -> Regex("^\\d+").find(purse.findViewById<TextView>(R.id.balanceNumber).text)?.value?.toLong() }
    val before = Robolectric.buildActivity(PurseActivity::class.java).setup().get().let { purse ->
        waitUntil("the balance") { shown(purse) != null }
        shown(purse)!!
    }
    assertTrue(server.markPaid(rechargeOrder(row)))
    val purse = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
    waitUntil("the paid balance") { shown(purse) == before + longArrayOf(6, 30, 98, 198, 518)[row] }
}
