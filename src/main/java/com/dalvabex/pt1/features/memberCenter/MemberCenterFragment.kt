/*
 * Shows the member-center screen: a toolbar, a two-tab pager, the user's avatar and a level
 * progress bar. When the view is created, it gets a ViewModel shared with the host activity and
 * observes level state, the level road (pendingState), avatar and failures. After that, initView
 * starts the loads. The progress display needs both the level state and the road. renderLVState
 * calls renderLVStage, so whichever value arrives second completes the bar.
 */
package com.dalvabex.pt1.features.memberCenter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BasePagerAdapter
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.LVRoad
import com.dalvabex.pt1.domain.LVState
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.dc.DataCollection
import kotlinx.android.synthetic.main.fragment_member_center.*

class MemberCenterFragment : BaseFragment() {

    lateinit var login: Login

    lateinit var personalProperty: PersonalProperty

    lateinit var metaData: MetaData

    lateinit var memberCenterViewModel: MemberCenterViewModel

    override val page: DataCollection.Page?
        get() = DataCollection.Page.MemberCenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel is scoped to requireActivity(), so other fragments of the same activity
        // share this instance. Observers are registered here before initView starts the loads that
        // feed them.
        memberCenterViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(MemberCenterViewModel::class.java).apply {
                observe(lvStateLiveData, ::renderLVState)
                observe(pendingState, ::renderLVStage)

                observe(avatarLiveData, ::renderAvatar)

                observeFailure(failureLiveData, ::handleFailure)
            }

        initView()
    }

    override fun layoutId(): Int = R.layout.fragment_member_center

    private fun initPager() {
        val yourOrdersMemberAdapter = PagerAdapter(childFragmentManager)
        pagerView.adapter = yourOrdersMemberAdapter
        tabLayoutView.setViewPager(pagerView)
        // The starting tab comes from the arguments. If there are no arguments or no key, the
        // value is 0, the privilege tab.
        val mCurrentItem = arguments?.getInt("MemberCenterActivity.PARAM_PAGE") ?: 0
        pagerView.setCurrentItem(mCurrentItem, false)
    }


    inner class PagerAdapter(fm: FragmentManager) :
        BasePagerAdapter(fm) {
        override fun pageTitles(): List<String> {
            val resources = resources
            return listOf(
                resources.getString(R.string.member_privilege),
                resources.getString(R.string.member_show)
            )
        }

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return MemberCenterPrivilegeFragment()
                1 -> return MemberCenterShowFragment()
            }
            // Positions other than 0 and 1 fall through to the base adapter.
            return super.getItem(position)
        }

    }

    private fun initView() {
        initToolbar()
        initPager()

        // Each call below only asks the ViewModel to load. Results come back through the observers
        // set up in onViewCreated.
        memberCenterViewModel.loadLVRoad()

        memberCenterViewModel.reloadLocalProperties()
        memberCenterViewModel.reloadProperties()
        memberCenterViewModel.refreshProperty()

        bindAvatar()
    }

    private fun bindAvatar() {
        // Shows an avatar the property store already holds, without waiting for avatarLiveData to
        // emit.
        personalProperty.getAvatarLiveData().value?.let { avatarView.loadAvatar(it) }
    }

    private fun renderAvatar(avatar: Avatar?) {
        avatar ?: return
        avatarView.loadAvatar(avatar)
    }

    private fun renderLVStage(road: LVRoad?) {
        road ?: return
        // If the level state has not arrived yet, nothing is drawn here. renderLVState calls this
        // method again once it arrives.
        val p = memberCenterViewModel.lvStateLiveData.value
        p?.let {
            val lastLevel = it.lv.level
            // Below the top level, progress is shown towards the next level
            val nextLevel = if (lastLevel < road.topLevel) lastLevel + 1 else lastLevel

            // For example, at level 3 with topLevel 10, nextLevel is 4. A stage threshold of 500
            // with 320 experience leaves 180 short. At the top level, the current level's stage is
            // used. With no matching stage, the views stay unchanged.
            val stage = road.stages.firstOrNull { it.lv.level == nextLevel } ?: return

            lvStageProgressView.max = stage.threshold
            lvStageProgressView.progress = it.experience

            val lackExperience = stage.threshold - it.experience
            if (lastLevel < road.topLevel) {
                lvExperienceView.text =
                    "充值 ${lackExperience} 钻后可升级到Lv.$nextLevel (${it.experience}/${stage.threshold})"
            } else {
                lvExperienceView.text = "您已达到满级Lv.$lastLevel (${it.experience})"
            }
        }
    }

    private fun renderLVState(p: LVState?) {
        p ?: return
        val lastLevel = p.lv.level
        // Until the road loads, 10000 stands in as the top level, so the label shows the next
        // level.
        val topLevel = memberCenterViewModel.pendingState.value?.topLevel ?: 10000

        lvStageCurrentLabelView.text = "Lv.$lastLevel"
        lvStageNextLabelView.text = if (lastLevel == topLevel) "满级" else "Lv.${lastLevel + 1}"

        // Redraws the progress bar with the new level, in case the road arrived first.
        renderLVStage(memberCenterViewModel.pendingState.value)
    }

    private fun initToolbar() {
        // The back button hands off to the host activity's back handling.
        back.setOnClickListener { (baseActivity as MemberCenterActivity).onBackPressed() }
        toolbarTitle.text = resources.getText(R.string.member_center_title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
