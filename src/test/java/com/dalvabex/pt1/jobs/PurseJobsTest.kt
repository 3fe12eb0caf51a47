package com.dalvabex.pt1.jobs

import android.view.View
import android.widget.TextView
import com.dalvabex.pt1.AppTest
import com.dalvabex.pt1.R
import com.dalvabex.pt1.features.purse.wallet.PurseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The purse: balance and recharge (billing answers unpaid until the test marks the order paid). */
@RunWith(RobolectricTestRunner::class)
class PurseJobsTest : AppTest() {

    /** J95 with the balance: the purse shows my balance; a recharge makes an order that stays unpaid and leaves the balance as it was. */
    @Test
    fun rechargeStaysUnpaid() {
        signUp("13971000021")
        val purse = Robolectric.buildActivity(PurseActivity::class.java).setup().get()
        val before = balance(purse)
        waitUntil("the amounts") { purse.findViewById<View>(R.id.recharge).isEnabled }
        purse.findViewById<View>(R.id.recharge).performClick()
        val dialog = { purse.supportFragmentManager.findFragmentByTag("rechargeDialog")?.view }
        waitUntil("the recharge dialog") { dialog() != null }
        dialog()!!.findViewById<View>(R.id.aliPay).performClick()
        var charge: String? = null
        waitUntil("the payment") {
            charge = shadowOf(purse).nextStartedActivityForResult?.intent?.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")
            charge != null
        }
        val orderNo = Regex("\"order_no\":\"([^\"]+)\"").find(charge!!)!!.groupValues[1]

        assertEquals(before, balance(Robolectric.buildActivity(PurseActivity::class.java).setup().get()))
        assertTrue(server.markPaid(orderNo))
    }

    private fun balance(purse: PurseActivity): Long {
        waitUntil("the balance") { shown(purse) != null }
        return shown(purse)!!
    }

    private fun shown(purse: PurseActivity): Long? =
        Regex("^\\d+").find(purse.findViewById<TextView>(R.id.balanceNumber).text)?.value?.toLong()
}
