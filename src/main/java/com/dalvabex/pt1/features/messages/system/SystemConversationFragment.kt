/*
 * Hosts the system-message list, gets its ViewModel scoped to the activity and pushes each posted
 * list into the adapter. onCreate injects dependencies before super.onCreate, then calls
 * viewModel.init to register with the conversation service; onDestroy calls leave to undo that.
 * Pull-to-refresh is disabled and the list stacks from the end. An unexpired dispatch-order click
 * arrives through toGetInvitationOrder, which opens the chat room and reports the event.
 */
package com.dalvabex.pt1.features.messages.system

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

class SystemConversationFragment : BaseListFragment<SystemConversationViewModel, SystemConversationAdapter>(), SystemConversationCallBack {

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // With stackFromEnd, a list shorter than the screen sits against the bottom edge.
        return super.getLayoutManager().apply { (this as LinearLayoutManager).stackFromEnd = true }
    }

    override fun initView() {
        super.initView()
        // Replaces the list's layout params with FrameLayout ones so its height wraps its content.
        view!!.findViewById<RecyclerView>(R.id.recycleView).layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        viewModel.init()
    }

    override fun canRefresh(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        viewModel.leave()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*系统会话变化*/
    private fun systemConversationChanged(systemConversation: ArrayList<SystemGroupConversation>?) {
        // Null posts are ignored and the adapter keeps its current rows.
        systemConversation ?: return
        adapter?.setData(systemConversation)
    }

    override fun initAdapter() = SystemConversationAdapter(this, navigator)

    override fun initViewModel(): SystemConversationViewModel {
        val viewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(SystemConversationViewModel::class.java)
        observeFailure(viewModel.failureLiveData, ::handleFailure)
        observe(viewModel.systemConversationsLiveData, ::systemConversationChanged)
        return viewModel
    }

    override fun toGetInvitationOrder(roomId:String) {
        navigator.joinChatRoom(requireContext(),roomId)
        TalkingDataHelper.reportDispatchOrderGet()
    }
}
