/*
 * Shows one banner per decoration category with the number of active decorators the user has in
 * it. A banner click opens the matching product screen or shows a toast. The fragment shares
 * MemberCenterViewModel with its host activity. Each emission of decorators refreshes the banner
 * counts, and failures are routed to handleFailure. The banner map must be filled before initView
 * runs, because click listeners are attached only to the entries present at that moment.
 */
package com.dalvabex.pt1.features.memberCenter

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.failure
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.toast
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import kotlinx.android.synthetic.main.fragment_member_center_show.*

class MemberCenterShowFragment : BaseFragment() {

    // Assigned in onViewCreated; updateMyShows reads it, so it is only valid once the view exists.
    lateinit var memberCenterViewModel: MemberCenterViewModel

    // Holds five categories. ALL has no banner, so it never gets a click handler or a count.
    private val myShowBanners = mutableMapOf<Decorator.Category, MyShowBanner>()

    override fun layoutId() = R.layout.fragment_member_center_show

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the view model to the activity gives every fragment in that activity the same
        // instance and the same decorator data.
        memberCenterViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[MemberCenterViewModel::class.java].apply {
            observe(decorators, ::updateMyShows)
            failure(failureLiveData, ::handleFailure)
        }
        myShowBanners[Decorator.Category.AVATOR_BOX] = myShowAvatarBoxView
        myShowBanners[Decorator.Category.VEHICLE] = myShowVehicleView
        myShowBanners[Decorator.Category.CARD_SHOW] = myShowCardShowView
        myShowBanners[Decorator.Category.CHAT_BUBBLE] = myShowChatBubbleView
        myShowBanners[Decorator.Category.MIC_RIPPLE] = myShowMicRippleView
        initView()
    }

    private fun initView() {
        for ((category, banner) in myShowBanners) {
            // This cast requires the host to be a BaseFragmentActivity, whose fragmentByTag and
            // addToFragment are used below.
            val activity = baseActivity as BaseFragmentActivity
            banner.setOnClickListener {
                // Ignore repeated clicks within 500 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable banner is never throttled. Otherwise a click at t=2000 after one at
                // t=1800 (200 ms apart) is ignored.
                if (currentTimeMillis - (banner as View).lastClickTime > 500L || (banner as View) is Checkable) {
                    banner.lastClickTime = currentTimeMillis
                    when (category) {
                        Decorator.Category.AVATOR_BOX -> {
                            // An existing fragment, found by its class-name tag, is reused instead
                            // of creating a second instance.
                            val fragment = activity.fragmentByTag(ProductAvatarBoxFragment::class.java.name) ?: ProductAvatarBoxFragment()
                            activity.addToFragment(fragment)
                        }
                        Decorator.Category.VEHICLE -> {
                            val fragment = activity.fragmentByTag(ProductVehicleFragment::class.java.name) ?: ProductVehicleFragment()
                            activity.addToFragment(fragment)
                        }
                        else -> toast("敬请期待")
                    }
                    // Reported for every accepted click, including categories that only show the
                    // toast.
                    reportPageView(category)
                }
            }
        }
    }

    fun updateMyShows(list: List<Decorator>) {
        for ((category, banner) in myShowBanners) {
            // The count comes from the view model per category. For example, two active vehicle
            // decorators give a description ending in 2 on the vehicle banner.
            banner.description = "已拥有：${memberCenterViewModel.countActiveInCategory(category)}种"
        }
    }

    // As a `when` expression, this must cover every category, so adding a category needs a new
    // branch here. ALL reports the avatar-box page.
    private fun reportPageView(category: Decorator.Category) {
        TalkingDataHelper.reportPV(when (category) {
            Decorator.Category.ALL -> DataCollection.Page.MemberCenterAvatarBox
            Decorator.Category.AVATOR_BOX -> DataCollection.Page.MemberCenterAvatarBox
            Decorator.Category.CHAT_BUBBLE -> DataCollection.Page.MemberCenterChatBubble
            Decorator.Category.MIC_RIPPLE -> DataCollection.Page.MemberCenterMicRipple
            Decorator.Category.CARD_SHOW -> DataCollection.Page.MemberCenterCardShow
            Decorator.Category.VEHICLE -> DataCollection.Page.MemberCenterVehicle
        })
    }
}
