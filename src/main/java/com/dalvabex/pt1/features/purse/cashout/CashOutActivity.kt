/*
 * An activity hosts the cash-out screens in a navigation graph and keeps the toolbar title matched
 * to the current destination. onCreate injects the navigator, links the rule text to a help page,
 * wires the back button and registers a destination listener. Launcher.start opens the activity
 * from any Context.
 */
package com.dalvabex.pt1.features.purse.cashout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import javax.inject.Inject

class CashOutActivity : BaseActivity() {

    @Inject
    lateinit var navigator: Navigator

    override fun layoutId() = R.layout.activity_cash_out

    override fun onCreate(savedInstanceState: Bundle?) {
        // navigator is lateinit, so reading it before this injection would throw.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.serviceRule).setOnClickListener {
            navigator.toWeb2(this, Constants.HelpUrls.instance.faqUrl, getString(R.string.term_of_withdraw))
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            // This goes to the superclass back handling and bypasses any onBackPressed override in
            // this class.
            super.onBackPressed()
        }
        // Fires for the current destination when registered and again on every change, so the
        // title is right from the start.
        Navigation.findNavController(this, R.id.navHost).addOnDestinationChangedListener { _, destination, _ ->
            // toolbar title follows the current destination
            when (destination.id) {
                // The processing and main screens share one title, and any unlisted destination
                // falls back to the generic one.
                R.id.cashOutProcessingFragment, R.id.cashOutMainFragment -> {
                    findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.cash_out_charm)
                }
                R.id.cashOutHistoryFragment -> {
                    findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.cash_out_history)
                }
                else -> {
                    findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.cash_out)
                }
            }
        }
    }


    companion object Launcher {
        fun start(context: Context) {
            // No extras are passed, so the navigation graph decides the first screen.
            context.startActivity(Intent(context, CashOutActivity::class.java))
        }
    }
}
