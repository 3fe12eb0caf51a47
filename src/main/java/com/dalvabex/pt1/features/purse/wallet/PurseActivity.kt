/*
 * Shows the wallet screen: balance and charm counts, a grid of diamond recharge options, and links
 * to other wallet screens. onCreate wires up dependencies, subscribes to balance updates and
 * builds the grid from the API policy's candidates. Tapping an option selects and highlights it.
 * The recharge button then passes a recharge action for that choice to the ChargeController, which
 * also gets first claim on activity results.
 */
package com.dalvabex.pt1.features.purse.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.pingpp.PingppPayment
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_purse.*
import kotlinx.android.synthetic.main.item_recharge.view.*
import org.jetbrains.anko.dip

class PurseActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, PurseActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var login: Login

    /**
     * Built in onCreate from this activity and personalProperty, so it can only be used after
     * onCreate has run.
     */
    lateinit var chargeController: ChargeController

    override fun layoutId(): Int {
        return R.layout.activity_purse
    }

    @Inject
    lateinit var personalProperty: PersonalProperty

    /**
     * The chosen option; it stays null until the grid is first laid out or an option is tapped.
     */
    private var selectedDiamonds: Diamonds? = null
    private var selectedView: TextView? = null
    private val itemViews: ArrayList<TextView> = ArrayList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The ChargeController gets the first chance at the result, and when it reports that it
        // handled it, the superclass is skipped.
        if (chargeController.onActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first because the ChargeController and the balance observer below
        // both use the injected personalProperty.
        appComponent.inject(this)
        chargeController = ChargeController(this, personalProperty)
        observe(personalProperty.getBalanceLiveData(), ::balanceHandler)
        super.onCreate(savedInstanceState)
        toolbarTitle.text = "钱包"
        back.setOnClickListener {
            onBackPressed()
        }
        // Stays disabled until the posted grid layout has picked a default option, so recharge is
        // never offered before an option exists.
        recharge.isEnabled = false
        recharge.setOnClickListener { startPayment() }
        charmCashOut.setOnClickListener { navigator.openCashOut(this) }
        balanceDetailed.setOnClickListener { navigator.openAccountDetails(this)}
        exchangeDiamond.setOnClickListener { navigator.openExchangeDiamond(this) }
        personalProperty.refreshBalance()

        showDiamonds(MetaData.apiPolicy.rechargeAmountCandidates)
    }

    private fun startPayment() {
        selectedDiamonds?.apply {
            val chargeAction = personalProperty.rechargeAction(this)
            chargeController.bindActionHandler(chargeAction, scenario = ChargeController.ChargeScenario.充值, pingppPayment = PingppPayment(this@PurseActivity))
            chargeAction.runHandler()
        }
    }

    private fun showDiamonds(list: List<Diamonds>?) {
        // With a null or empty candidate list the grid is left as it is and recharge stays
        // disabled.
        if (list.isNullOrEmpty()) return
        itemViews.clear()
        rechargeLayout.removeAllViews()
        // The work is posted so that it runs after the layout has been measured, since
        // measuredWidth may still be zero here.
        rechargeLayout.post {
            // three items per row, after a 10dp margin on each side
            val layoutWidth = rechargeLayout.measuredWidth - this@PurseActivity.dip(10f) * 2
            // For example, a layout 1080px wide at density 3 gives 1080 - 60 = 1020, so each item
            // is 340px wide.
            val itemWidth = layoutWidth / 3
            list.forEach {
                val view = View.inflate(this, R.layout.item_recharge, null)
                view.item.text = "$it"
                view.item.background = getDrawable(R.drawable.bg_recharge_default)
                val layoutParams = LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                val gridLayoutParams = GridLayout.LayoutParams(layoutParams)
                gridLayoutParams.rightMargin = dip(10f)
                gridLayoutParams.bottomMargin = dip(24f)
                view.item.layoutParams = gridLayoutParams
                view.item.setOnClickListener { _ ->
                    selectDiamonds(it)
                }
                itemViews.add(view.item)
                rechargeLayout.addView(view)
            }
            // The first candidate is the default, and a choice kept from an earlier layout is
            // applied again so that its new view gets highlighted.
            if (selectedDiamonds == null) {
                selectDiamonds(list[0])
            } else {
                selectDiamonds(selectedDiamonds)
            }
            recharge.isEnabled = true
        }
    }

    private fun selectDiamonds(diamonds: Diamonds?) {
        diamonds ?: return
        selectedDiamonds = diamonds
        selectedView?.background = getDrawable(R.drawable.bg_recharge_default)
        // Views are matched by text set from toString, so options with equal text highlight only
        // the first matching view.
        itemViews.firstOrNull { it.text == diamonds.toString() }?.apply {
            selectedView = this
            this.background = getDrawable(R.drawable.bg_recharge)
        }
        // The button shows the price that needRmb reports for the selected option.
        recharge.text = "${diamonds.needRmb()}"
    }

    private fun balanceHandler(balance: Balance?){
        balance?.run {
            balanceNumber.text = "${this.diamonds}"
            charmNumber.text = "${this.charm}"

            // Diamond exchange is offered only when charm exceeds 100, so at exactly 100 the
            // button is hidden.
            if (this.charm > 100) {
                exchangeDiamond.setVisible()
            } else {
                exchangeDiamond.setInvisible()
            }
        }
    }
}
