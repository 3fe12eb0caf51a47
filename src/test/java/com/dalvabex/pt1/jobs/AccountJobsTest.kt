/*
 * Drives the account-settings screens end to end under Robolectric against the test server: each
 * test signs up a fresh number, builds the real activity and taps through it as a user would, then
 * waits on views and toasts. page reads the last child fragment of the settings' nav host, so it
 * names whichever page the navigation shows at that moment. recyclers searches a view tree depth
 * first for the fans list.
 */
package com.dalvabex.pt1.jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.widgets.SettingBannerLayout
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.features.messages.contacts.FansAndLikesFragment
import com.dalvabex.pt1.features.messages.contacts.SocialContactActivity
import com.dalvabex.pt1.features.setting.AccountSettingActivity
import com.dalvabex.pt1.features.setting.BoundAccountFragment
import com.dalvabex.pt1.features.setting.bank.BankFragment
import com.dalvabex.pt1.features.setting.bank.SetBankFragment
import com.dalvabex.pt1.features.setting.verify.AuthenticationFragment
import com.dalvabex.pt1.features.setting.verify.VerifyState
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Account settings: WeChat binding for cash-out, the real-name check, giving a noble card. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AppTest() {

    /** The page the settings' nav host shows. */
    private fun page(settings: AccountSettingActivity): Fragment? =
        settings.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.lastOrNull()

    /** J111, J110: with no bank card, the cash-out account row has WeChat authorise; bound, the bound page leads to the bank page. */
    @Test
    fun bindWeChatBeforeCashOut() {
        signUp("13733000001")
        // Gives the WeChat authorisation a profile to return, so the binding started from the
        // cash-out row completes.
        UMShareAPI.supplyProfileForTest(SHARE_MEDIA.WEIXIN, mapOf("openid" to "wx-13733000001", "accessToken" to "wx-token", "name" to "Wei", "gender" to "1"))
        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        val row = settings.findViewById<View>(R.id.cashOut)
        // The row stays disabled until the bank state arrives, and a tap before then would do
        // nothing.
        waitUntil("the bank state") { row.isEnabled }
        tapShown { row }
        // page() looks only at the nav host's children, so this waits until the bound page is the
        // one shown and has its view.
        waitUntil("the bound page") { (page(settings) as? BoundAccountFragment)?.view != null }
        tapShown { page(settings)!!.requireView().findViewById(R.id.confirmButton) }
        waitUntil("the bank page") { (page(settings) as? BankFragment)?.view != null }
        // the bank form sent empty is refused with what it lacks, and the page stays
        val form = { page(settings)!!.childFragmentManager.fragments.firstOrNull { it is SetBankFragment }?.view }
        // form is a lambda so each try looks up SetBankFragment afresh, and it yields null until
        // that child fragment has a view.
        tapShown { form()?.findViewById(R.id.submit) }
        waitUntil("the refusal") { ShadowToast.showedToast("请选择银行") }
        // The refused submission leaves the navigation where it was.
        assertTrue(page(settings) is BankFragment)
    }

    /** J109: the real-name form uploads both ID photos picked and submits; reviewed, the settings row says it passed. */
    @Test
    fun verifyRealName() {
        signUp("13733000002")
        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        val row = settings.findViewById<SettingBannerLayout>(R.id.realNameVerify)
        // The row's description is empty until the verify state has loaded.
        waitUntil("the verify state") { row.description.text.isNotEmpty() }
        tap(row)
        waitUntil("the form") { (page(settings) as? AuthenticationFragment)?.view != null }
        val form = page(settings)!!.requireView()
        // Pairs each ID photo slot with the string resource of the label shown above it.
        for ((id, word) in listOf(R.id.frontalView to R.string.lb_id_front, R.id.backView to R.string.lb_id_back)) {
            // With crop off, pickPhoto returns once the picker answers, and no crop screen is
            // expected.
            pickPhoto(settings, form.findViewById(id), crop = false)
            val stub = form.findViewById<View>(id)
            // The upload has finished once the progress view is hidden and the image view is
            // visible.
            waitUntil("the photo uploaded") { stub.findViewById<View>(R.id.progress).visibility != View.VISIBLE && stub.findViewById<View>(R.id.image).visibility == View.VISIBLE }
            // the picked photo drawn in place of the 24dp placeholder, at the row's width under its word
            waitUntil("the photo shown") { (stub.findViewById<android.widget.ImageView>(R.id.image).drawable?.intrinsicHeight ?: 0) > 100 }
            assertEquals(form.width, stub.findViewById<View>(R.id.image).width)
            val box = stub.parent as android.view.ViewGroup
            // The label is the stub's previous sibling in the same parent, hence index minus one.
            assertEquals(app.getString(word), (box.getChildAt(box.indexOfChild(stub) - 1) as TextView).text.toString())
        }
        form.findViewById<EditText>(R.id.nameContent).setText("王小明")
        form.findViewById<EditText>(R.id.cardNumberContent).setText("11010519491231002X")
        form.findViewById<EditText>(R.id.phone).setText("13733000002")
        tap(form.findViewById(R.id.submit))
        waitUntil("submitted") { ShadowToast.getTextOfLatestToast() == "提交成功" }

        // The test server's review passes the pending submission, and assertTrue requires it to
        // report that it did.
        assertTrue(server.reviewIdentity(app.login.userId))
        // A new activity loads the verify state again instead of reusing the one already shown.
        val again = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        val state = again.findViewById<SettingBannerLayout>(R.id.realNameVerify).description
        waitUntil("the verify state") { state.text.isNotEmpty() }
        assertEquals(VerifyState.PASS.des, state.text.toString())
    }

    /** J82: giving a fan a noble card that is not in the bag is refused: the failure shows, the give page stays. */
    @Test
    fun giveNobleNotInBagFails() {
        signUp("13733000003")
        val giver = app.login.userId
        app.login.logout { }
        // The second account follows the giver and becomes the giver's only fan. Both then log
        // out, so the giver can sign back in.
        follow(signUp("13733000004"), giver)
        app.login.logout { }
        val me = logIn("13733000003")
        // The cast fails the test if the lookup returned a Left instead of products.
        val noble = (app.metaData.getUmbrellaApi().getProductsByCategory(Product.Category.NOBLE, true) as Either.Right).value.first()
        app.navigator.openFansClub(me, SocialContactActivity.PAGE_FANS, noble.id)
        val contacts = Robolectric.buildActivity(SocialContactActivity::class.java, started(me, SocialContactActivity::class.java)).setup().get()
        // Among the contact screen's pages, this picks the fans page with a view and exactly one
        // row.
        val fans = { contacts.supportFragmentManager.fragments.filterIsInstance<FansAndLikesFragment>().firstOrNull { it.view != null && it.adapter?.itemCount == 1 } }
        waitUntil("my fan") { fans() != null }
        // The page may hold several RecyclerViews, so this takes the one bound to that fragment's
        // adapter.
        val list = recyclers(fans()!!.requireView()).first { it.adapter === fans()!!.adapter }
        tapShown { list.getChildAt(0) }
        tapShown { ShadowDialog.getLatestDialog().findViewById(R.id.send) }
        // The card is not in the giver's bag, so the give is refused with a server-error toast.
        waitUntil("the failure") { ShadowToast.getTextOfLatestToast()?.startsWith("服务器异常") == true }
        assertFalse(contacts.isFinishing)
    }

    /**
     * Collects every RecyclerView under v depth first, including v itself, and descends into each
     * ViewGroup's children.
     */
    private fun recyclers(v: View): List<RecyclerView> =
        listOfNotNull(v as? RecyclerView) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { recyclers(g.getChildAt(it)) } } ?: emptyList())
}
