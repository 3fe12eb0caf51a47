/*
 * Shows the rebate screen: a collapsing app bar, a tabbed pager of details, the invite code, total
 * income, and buttons to share, read the rules, see the monthly income or bind an inviter. Its
 * data comes from an activity-scoped ReBateViewModel, whose two observed streams feed
 * userInviterHandler and inviteIncomeRecordHandler. The app bar listener is added in onViewCreated
 * and removed in onDestroyView, so each view holds one registration. Every click first passes the
 * same 500 ms throttle.
 */
package com.dalvabex.pt1.features.rebate

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.navigateTo
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setColorFilterWithAlpha
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.share.ShareHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.KeyboardUtils
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_rebate.*

class RebateFragment : BaseFragment() {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var login: Login

    lateinit var viewModel: ReBateViewModel

    // verticalOffset runs from 0 when the bar is fully expanded down to minus totalScrollRange
    // when it is fully collapsed.
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        AppLog.logInfo("AppBarLayout.OnOffsetChangedListener ", verticalOffset.toString())
        val height = appBarLayout.totalScrollRange

        // The absolute offset divided by the range gives a collapse fraction from 0 to 1. For
        // example, an offset of -150 in a range of 200 gives 0.75, which is passed as the back
        // icon's tint alpha while the title stays hidden.
        val alpha = abs(verticalOffset).div(height.toFloat())
        back.setColorFilterWithAlpha(R.color.color_white, alpha)
        // The title shows only past 80 percent collapse, so a fraction of exactly 0.8 still hides
        // it.
        if (alpha > 0.8f) {
            title.setVisible()
        } else {
            title.setInvisible()
        }
    }

    private fun setupViewPager() {
        detailPages.adapter = DetailsPagerAdapter(childFragmentManager)
        detailTab.setViewPager(detailPages)
    }

    private fun showIncomeDialog() {
        IncomeDialog(requireActivity(), viewModel.diamonds).show()
    }

    override fun layoutId() = R.layout.fragment_rebate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any view exists, so navigator and login are set before any click
        // handler can use them.
        getAppComponent().inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        appBar.removeOnOffsetChangedListener(offsetListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appBar.addOnOffsetChangedListener(offsetListener)
        // Clicks within 500 ms of the previous one are ignored, except on checkable views
        back.setOnClickListener {
            // The last-click time is stored on the clicked view itself, so each button throttles
            // on its own.
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                requireActivity().onBackPressed()
            }
        }
        invite.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                ShareHelper.shareInviteCode(
                    requireActivity(),
                    login.user ?: User.empty(), viewModel.inviteCode
                )
            }
        }
        rebateRole.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                navigator.toWeb2(
                    requireContext(),
                    "http://cdn1.rebate.example/static/rulesPage/cashbackRules.html?t=09",
                )
            }
        }
        profitMonth.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                showIncomeDialog()
            }
        }
        bind.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                navigateTo(R.id.dialog_action_bind_inviter)
            }
        }
        setupViewPager()
        // The listeners above read viewModel only when clicked, which cannot happen until this
        // assignment has finished on the main thread. Activity scope shares one instance with the
        // activity's other fragments and keeps it across view recreation.
        viewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(ReBateViewModel::class.java)
                .apply {
                    observe(getUserInviterData(), ::userInviterHandler)
                    observe(getInviteIncomeRecordData(), ::inviteIncomeRecordHandler)
                }

    }

    // A null record is ignored, and the last total shown stays in place.
    private fun inviteIncomeRecordHandler(record: InviteIncomeRecord?) {
        record?.let {
            profitTotal.text = it.totalIncome.showValue.toString()
        }
    }

    private fun userInviterHandler(userInviter: UserInviter?) {
        userInviter?.let {
            myInviteCode.text = StringBuilder().append("我的邀请码：").append(viewModel.inviteCode).toString()
            // When flag is true, the bind button is hidden. When it is false, the button is shown,
            // and unless the view model reports the bind step as skipped, the bind-inviter dialog
            // opens by itself on each such emission.
            if (it.flag) {
                bind.setInvisible()
            } else {
                bind.setVisible()
                if (!viewModel.isBindCodeSkipped()) {
                    navigateTo(R.id.dialog_action_bind_inviter)
                }
            }

            // This is set on every emission, replacing the previous listener, and it reads the
            // invite code at click time.
            copyCode.setOnClickListener { clicked ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - clicked.getLastClickTime() > 500L || clicked is Checkable) {
                    clicked.setLastClickTime(currentTimeMillis)
                    KeyboardUtils.copyToClipboard(baseActivity, viewModel.inviteCode)
                    Toast.makeText(baseActivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
                }
            }

        }
    }
}
