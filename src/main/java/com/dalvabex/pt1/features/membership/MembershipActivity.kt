/*
 * Hosts the membership screen, which has a toolbar and a two-page pager for the backpack and the
 * shop. onCreate injects the dependencies, then sets up the status bar, the toolbar and the pager
 * in that order. Callers open it through start, which puts the wanted page index in the intent so
 * the pager jumps straight to that tab. Pages are built by the inner PagerAdapter, and its title
 * list must follow the same order as its positions.
 */
package com.dalvabex.pt1.features.membership

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BasePagerAdapter
import com.dalvabex.pt1.features.login.Login
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_membership.*

class MembershipActivity : BaseActivity() {

    @Inject
    lateinit var login: Login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before initViews so that injected fields are set before any view setup.
        appComponent.inject(this)

        initViews()
    }

    override fun layoutId(): Int {
        return R.layout.activity_membership
    }

    private fun initViews() {

        immersionStatusBar()
        initToolbar()

        initViewPager()
    }

    private fun initToolbar() {
        back.setOnClickListener { onBackPressed() }
        toolbarTitle.text = resources.getText(R.string.drawer_Membership)
    }

    private fun initViewPager() {
        val pagerAdapter = PagerAdapter(supportFragmentManager)

        pagerView.adapter = pagerAdapter
        // The adapter is assigned first so the tab strip can take its pages and titles from it.
        tabLayoutView.setViewPager(pagerView)

        // With only two pages, a limit of 10 keeps both pages alive instead of recreating them on
        // swipe.
        pagerView.offscreenPageLimit = 10
        // A missing extra opens page 0, the backpack; false switches without a scroll animation.
        val page = intent.getIntExtra(PARAM_PAGE, 0)
        pagerView.setCurrentItem(page, false)
    }

    companion object {
        const val PARAM_PAGE = "MembershipActivity.PARAM_PAGE"
        /**
         * For example, start(context, 1) opens the activity on the shop page.
         */
        fun start(context: Context, page: Int) {
            context.startActivity(Intent(context, MembershipActivity::class.java).putExtra(PARAM_PAGE, page))
        }
    }

    inner class PagerAdapter(fm: FragmentManager) : BasePagerAdapter(fm) {

        /**
         * Position 0 is the backpack and 1 is the shop; any other position is left to the base
         * adapter.
         */
        override fun getItem(position: Int): Fragment =
            when (position) {
                0 -> MembershipBackpackFragment()
                1 -> MembershipShopFragment()
                else -> super.getItem(position)
            }

        /**
         * The titles follow getItem's order: index 0 for the backpack, index 1 for the shop.
         */
        override fun pageTitles(): List<String> {
            return resources.run {
                listOf(
                    getString(R.string.backpack),
                    getString(R.string.shop)
                )
            }
        }
    }
}
