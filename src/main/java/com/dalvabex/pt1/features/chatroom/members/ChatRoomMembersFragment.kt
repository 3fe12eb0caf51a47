/*
 * Hosts the members screen for a chat room: a back button, a pager of per-type member lists and a
 * tab strip bound to that pager. Whether admin-only tabs appear depends on
 * chatRoomStateModel.isAdmin(), read once when the view is created. Injection runs before
 * super.onCreate, so the injected fields are ready before the base class's onCreate runs.
 */
package com.dalvabex.pt1.features.chatroom.members

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.netease.nim.uikit.common.ui.widget.FixBugsViewPager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject

class ChatRoomMembersFragment : BaseFragment() {
    /**
     * Tags this screen as the ChatRoomMembers page for data collection.
     */
    override val page: DataCollection.Page
        get() = DataCollection.Page.ChatRoomMembers

    override fun layoutId(): Int {
        return R.layout.chatroom_members_layout
    }

    private fun setupViewPager() {
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener { requireActivity().onBackPressed() }
        // The admin check is read only here, so a role change takes effect only when the view is
        // rebuilt.
        val showAll = chatRoomStateModel.isAdmin()
        // childFragmentManager is used because the list pages are nested fragments owned by this
        // fragment.
        pagerAdapter = ChatRoomMembersPagerAdapter(childFragmentManager, showAll)
        requireView().findViewById<FixBugsViewPager>(R.id.chatRoomMembersPager).adapter = pagerAdapter
        // Passing true makes the tabs rebuild whenever the adapter's data changes.
        requireView().findViewById<TabLayout>(R.id.chatRoomMembersTab)
            .setupWithViewPager(requireView().findViewById<FixBugsViewPager>(R.id.chatRoomMembersPager), true)
    }

    private lateinit var pagerAdapter: ChatRoomMembersPagerAdapter
    override fun initImmersionBar() {
        immersionStatusBar()
    }

    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
