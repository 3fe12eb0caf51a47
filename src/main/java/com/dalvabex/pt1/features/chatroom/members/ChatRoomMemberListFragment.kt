/*
 * Shows one scrolling, paged list of chat room members for a single member type, which newInstance
 * passes in through the fragment arguments. onCreate injects the dependencies and reads the type,
 * falling back to Visitor. onViewCreated then wires the view model, sets up the list view and
 * starts the first load, in that order. Pages from the view model's LiveData go to the adapter.
 * Block, unblock and pull-to-refresh all make the view model reload the list.
 */
package com.dalvabex.pt1.features.chatroom.members

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.dialog.ConfirmDialog
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject

class ChatRoomMemberListFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.chatroom_member_list_layout
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var metaData: MetaData

    private lateinit var memberType: ChatRoomMemberType

    private lateinit var externalRoomId: String

    private fun initViewModel() {
        // The cast is unchecked because the type argument is erased at runtime; String matches the
        // room id read from chatRoomStateModel.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[ChatRoomMemberListViewModel::class.java] as ChatRoomMemberListViewModel<String>
        observe(viewModel.pagedListLiveData, this::renderChatRoomMemberList)
        observeFailure(viewModel.failureLiveData, this::handleFailure)
        // The room id must be set before loadMembersByType runs, because setMemberType reads the
        // lateinit roomId and would throw if it were unset.
        externalRoomId = chatRoomStateModel.externalRoomId2
        viewModel.setRoomId(externalRoomId)
    }

    private fun initializeView() {
        requireView().findViewById<RecyclerView>(R.id.memberList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.memberList).adapter = chatRoomMemberListAdapter
        chatRoomMemberListAdapter.itemClickListener = { userInfo ->
            navigator.openUserProfile(requireContext(),
                                      userInfo.userId,
                                      DataCollection.Page.ChatRoom)
        }
        // Blocking runs only after the user confirms the dialog; the refresh afterwards
        // invalidates the data source so the updated list loads.
        chatRoomMemberListAdapter.itemBlockClickListener = { userInfo ->
            ConfirmDialog(baseActivity, "是否拉黑该用户？") {
                chatRoomStateModel.adminController.block(userInfo, {
                    viewModel.refresh()
                })
            }.show()
        }
        // Unlike blocking, unblocking asks for no confirmation and goes straight to the admin
        // controller.
        chatRoomMemberListAdapter.itemUnBlockClickListener = { userInfo ->
            chatRoomStateModel.adminController.unblock(userInfo) {
                viewModel.refresh()
            }
        }
        // A pull sends the same member type again, which invalidates the current data source; the
        // spinner is stopped in renderChatRoomMemberList.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setOnRefreshListener { loadMembersByType() }
    }

    @Inject
    lateinit var chatRoomMemberListAdapter: ChatRoomMemberListAdapter

    private fun loadMembersByType() {
        viewModel.setMemberType(memberType)
    }

    private lateinit var viewModel: ChatRoomMemberListViewModel<String>

    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // The key must match the one written in newInstance.
        memberType = arguments?.getParcelable<ChatRoomMemberType>("MemberType") ?: ChatRoomMemberType.Visitor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel must come before loadMembersByType so the room id exists when the factory
        // is configured.
        initViewModel()
        initializeView()
        loadMembersByType()
    }

    private fun renderChatRoomMemberList(data: PagedList<ChatRoomUserInfo>?) {
        chatRoomMemberListAdapter.submitList(data)
        // The refresh indicator is cleared on every delivery, including a null list.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh).isRefreshing = false
    }

    companion object {
        fun newInstance(memberType: ChatRoomMemberType): ChatRoomMemberListFragment {
            val fragment = ChatRoomMemberListFragment()
            val args = Bundle()
            args.putParcelable("MemberType", memberType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
