/*
 * Shows one category's chat rooms as a paged list and handles taps on them. initViewModel reads
 * the category from the fragment arguments, gives its id to the data source factory and observes
 * selectedRoom. A tap on an enabled room opens it directly or through password entry. A tap on a
 * disabled room asks the creator whether to reopen it. After a reopen, the refresh spinner stays
 * on until selectedRoom emits; then the list is redrawn and the room is joined.
 */
package com.dalvabex.pt1.features.rooms

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.alert
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseDataSourceFragment
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.rooms.adapter.RoomsAdapterInitializer

import javax.inject.Inject

class ChatRoomsListFragment : BaseDataSourceFragment<ChatRoom, ChatRoomsListViewModel, BasePagedListAdapter<ChatRoom, *>>() {

    @Inject
    lateinit var login: Login
    @Inject
    lateinit var roomsAdapterInitializer: RoomsAdapterInitializer

    lateinit var category: ChatRoomCategory


    companion object {
        fun newInstance(category: ChatRoomCategory): ChatRoomsListFragment {
            return ChatRoomsListFragment().apply {
                val bundle = Bundle().apply {
                    // This key must match the one read back in initViewModel.
                    putParcelable("categories", category)
                }
                arguments = bundle
            }
        }
    }

    override fun isMargin() = true

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so login and roomsAdapterInitializer are set
        // before the base class's creation logic runs.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    private fun confirmOpenRoom(room: ChatRoom) {
        // Only the room's creator may reopen a closed room
        if (login.isCurrentUser(room.creator.id)) {
            alert {
                title = "打开房间"
                message = "房间当前处于关闭状态，打开后才能进入。是否打开房间？"
                positiveButton("打开") {
                    // The spinner is switched off again in onRoomEnableChange once the reopened
                    // room arrives.
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                    viewModel.openChatRoom(room)
                }
                negativeButton("取消") {}
            }.show()
        } else {
            alert {
                message = "房间已关闭，在房主重新打开前无法进入。请下拉刷新确认房间的当前状态有无变化。"
                negativeButton("确定") {}
            }.show()
        }
    }

    private fun openRoom(room: ChatRoom) {
        navigator.joinChatRoom(baseActivity, room.id)
    }

    /**
     * A null emission is ignored, so nothing is redrawn or opened.
     */
    private fun onRoomEnableChange(room: ChatRoom?) {
        if (room != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false

            // Redraw every item so the room's changed enabled state shows, and enter the reopened room.
            adapter?.notifyDataSetChanged()
            openRoom(room)
        }
    }

    override fun initAdapter(): BasePagedListAdapter<ChatRoom, *> {
        // This reads category, so initViewModel must already have run, and view!! needs the
        // fragment's view to exist.
        val adapter = roomsAdapterInitializer.initAdapter(view!!.findViewById<RecyclerView>(R.id.recycleView), category)

        adapter.setItemClickListener {
            if (it.enabled) {
                if (it.needPassword) {
                    navigator.inputRoomPassword(baseActivity, it.id)
                } else {
                    openRoom(it)
                }
            } else {
                confirmOpenRoom(it)
            }
        }

        return adapter
    }

    override fun initViewModel(): ChatRoomsListViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(ChatRoomsListViewModel::class.java).also {
            // With no argument, the Default category is used.
            category = arguments?.getParcelable<ChatRoomCategory>("categories") ?: ChatRoomCategory.Default

            // The id must be set here, before the factory creates a data source, or rooms would
            // load for category -1.
            it.factory.setCategoryId(category.id)

            observe(it.selectedRoom, ::onRoomEnableChange)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
