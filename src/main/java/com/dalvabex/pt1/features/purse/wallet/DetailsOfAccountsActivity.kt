/*
 * A screen with a toolbar and a tab strip over a pager of account history lists. start opens it
 * from any context, and setupViews wires the pager after super.onCreate.
 */
package com.dalvabex.pt1.features.purse.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseActivity
import kotlinx.android.synthetic.main.activity_details_of_account.*

class DetailsOfAccountsActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_details_of_account

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    companion object {
        fun start(context: Context) =
            context.startActivity(Intent(context, DetailsOfAccountsActivity::class.java))
    }

    private fun setupViews() {
        // The toolbar's navigation icon acts as the back button.
        detailTToolbar.setNavigationOnClickListener { onBackPressed() }
        detailPager.adapter = DetailsOfAccountsPagerAdapter(supportFragmentManager)
        // Runs after the adapter is set, so the tabs take their count and titles from it.
        detailTabs.setupWithViewPager(detailPager)
    }
}
