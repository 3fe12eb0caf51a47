/*
 * Shows the user's friend, follow and fan lists in a ViewPager, with a tab group and a count line
 * kept in step with the current page. start() packs the initial page, mode and nobleId into the
 * Intent. onCreate injects dependencies, then initTab wires the adapter, page listener and tab
 * clicks, and defaultSelect moves to the requested page. Every page change goes through
 * changeCount, which fetches the number via getSelectCount.
 */
package com.dalvabex.pt1.features.messages.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.singleClick
import com.dalvabex.pt1.base.extension.singleClickApply
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.android.synthetic.main.activity_social_contact.*
import javax.inject.Inject

class SocialContactActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_social_contact

    @Inject
    lateinit var login: Login

    @Inject
    lateinit var serviceManager: ServiceManager

    private val socialContactPageAdapter by lazy { SocialContactPageAdapter(supportFragmentManager) }

    companion object {
        const val PAGE = "page"
        const val MODE = "mode"
        const val NOBLEID = "nobleId"
        const val MODE_SHOW = 1
        const val MODE_GIVE_NOBLE = 2
        const val PAGE_FRIEND = 0
        const val PAGE_FOLLOW = 1
        const val PAGE_FANS = 2
        const val MODE_GIVE_NOBLE_RESULT_CODE = 9999
        fun start(context: Context, page: Int = PAGE_FRIEND, mode: Int = MODE_SHOW, nobleId: Int = 0) {
            val intent = Intent(context, SocialContactActivity::class.java)
            intent.putExtra(PAGE, page)
            intent.putExtra(MODE, mode)
            intent.putExtra(NOBLEID, nobleId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initTab: getSelectCount reads the lateinit login and serviceManager
        // fields.
        appComponent.inject(this)
        toolbarTitle.text = "通讯录"
        back.singleClick(500) {
            onBackPressed()
        }
        initTab()
    }

    private fun initTab() {
        pager.adapter = socialContactPageAdapter
        // Keep the tab selection and the count line in step with the swiped page
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Positions follow the adapter order Friend, Likes, Fans, so 1 is follow and
                // anything past 1 is fans.
                when (position) {
                    0 -> tab.check(R.id.friend)
                    1 -> tab.check(R.id.follow)
                    else -> tab.check(R.id.fans)
                }
                changeCount(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        // A tab click only moves the pager; the listener above then checks the tab and refreshes
        // the count.
        friend.singleClickApply(500) { pager.currentItem = 0 }
        friend.text = SocialContactPage.Friend.title
        follow.singleClickApply(500) { pager.currentItem = 1 }
        follow.text = SocialContactPage.Likes.title
        fans.singleClickApply(500) { pager.currentItem = 2 }
        fans.text = SocialContactPage.Fans.title
        defaultSelect()
    }

    /**
     * getSelectCount runs as the suspend fetch step; the text is the adapter's title for the same
     * position, then 数量, then the result.
     */
    private fun changeCount(position: Int) {
        fetchAndUseSuspend({ getSelectCount(position) }, {
            countTv.text = "${socialContactPageAdapter.getPageTitle(position)}数量" + this
        })
    }

    /**
     * changeCount is called directly because setting currentItem to the page already shown (0 on a
     * fresh pager) need not fire onPageSelected.
     */
    private fun defaultSelect() {
        val page = intent.getIntExtra(PAGE, PAGE_FRIEND)
        tab.check(R.id.friend)
        pager.currentItem = page
        changeCount(page)
    }

    /**
     * For example, position 1 resolves to Likes and returns followsCount; only Friend counts a
     * fetched list.
     */
    suspend fun getSelectCount(position: Int): Int {
        val it = socialContactPageAdapter.pages[position]
        return when (it) {
            SocialContactPage.Friend -> serviceManager.contactsService.getFriends().size
            SocialContactPage.Fans -> login.getUser().info.fansCount
            SocialContactPage.Likes -> login.getUser().info.followsCount
        }
    }
}
