/*
 * Shows one kind of search result in a single list: chat rooms when the argument is 0, users
 * otherwise. onCreate fetches the matching activity-scoped view model and observes its query,
 * paged list and failures, and onViewCreated attaches the matching adapter. A new query switches
 * the page to loading, and each paged list then produces either an empty state or a submitted
 * list. Only the fields for the chosen type are initialized, so every branch must test searchType
 * the same way.
 */
package com.dalvabex.pt1.features.search.v2

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.support.dc.DataCollection
import kotlinx.android.synthetic.main.fragment_search_v2.*
import javax.inject.Inject

class Search2ResultFragment: BaseFragment() {
    companion object {
        /**
         * Stores the type under the same key that onCreate reads back, so the two strings must
         * stay identical.
         */
        fun newInstance(searchType: Int): Search2ResultFragment {
            return Search2ResultFragment().apply {
                arguments = Bundle().apply {
                    putInt("Search2Activity.KEY_SEARCH_TYPE", searchType)
                }
            }
        }
    }

    @Inject
    internal lateinit var navigator: Navigator

    // 0 searches chat rooms, any other value searches users
    private var searchType: Int = 0
    private lateinit var chatRoomViewModel: Search2ChatRoomViewModel
    private lateinit var userViewModel: Search2UserViewModel
    private lateinit var chatRoomAdapter: Search2ChatRoomAdapter
    private lateinit var userAdapter: Search2UserAdapter

    override fun layoutId(): Int = R.layout.fragment_search_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // Missing arguments fall back to 0, which selects chat room search.
        searchType = arguments?.getInt("Search2Activity.KEY_SEARCH_TYPE") ?: 0
        if (searchType == 0) {
            // Scoped to the activity, so the view model and its query outlive this fragment and
            // are shared with any fragment of that activity requesting the same class.
            chatRoomViewModel = ViewModelProviders
                .of(requireActivity(), viewModelFactory)
                .get(Search2ChatRoomViewModel::class.java)
                .apply {
                    observe(query, ::onChatRoomSearch)
                    observe(pagedListLiveData, ::renderChatRoomResult)
                    observeFailure(failureLiveData, ::handleFailure)
                }
        } else {
            userViewModel = ViewModelProviders
                .of(requireActivity(), viewModelFactory)
                .get(Search2UserViewModel::class.java)
                .apply {
                    observe(query, ::onUserSearch)
                    observe(pagedListLiveData, ::renderUserResult)
                    observeFailure(failureLiveData, ::handleFailure)
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {
        // Must branch exactly like onCreate, since the adapter and view model of the other type
        // stay uninitialized and touching them throws.
        if (searchType == 0) {
            chatRoomAdapter = Search2ChatRoomAdapter().also {
                searchResultList.adapter = it
                it.itemClickListener = { chatRoom ->
                    navigator.joinChatRoom(
                        baseActivity, chatRoom.id
                    )
                }
            }
        } else {
            userAdapter = Search2UserAdapter().also {
                searchResultList.adapter = it
                it.itemClickListener = { user ->
                    navigator.openUserProfile(baseActivity, user.id, DataCollection.Page.Search)
                }
            }
        }
    }

    private fun onChatRoomSearch(keyword: String) {
        pageStateController.pageState = PageState.LOADING
    }

    private fun onUserSearch(keyword: String) {
        pageStateController.pageState = PageState.LOADING
    }

    private fun renderChatRoomResult(chatRooms: PagedList<ChatRoom>) {
        // Empty state only when a non-blank query returned nothing: query "cat" with zero rooms
        // shows EMPTY, while a blank query with an empty list falls through to SUCCESS and submits
        // the empty list.
        if (!chatRoomViewModel.query.value.isNullOrBlank() &&
            chatRoomViewModel.pagedListLiveData.value.isNullOrEmpty()) {
            pageStateController.pageState = PageState.EMPTY
            pageStateController.setEmptyMsg("没有相关的聊天室")
            return
        }
        pageStateController.pageState = PageState.SUCCESS
        chatRoomAdapter.submitList(chatRooms)
    }

    private fun renderUserResult(users: PagedList<User>) {
        // Same rule as renderChatRoomResult, applied to user results.
        if (!userViewModel.query.value.isNullOrBlank() &&
            userViewModel.pagedListLiveData.value.isNullOrEmpty()) {
            pageStateController.pageState = PageState.EMPTY
            pageStateController.setEmptyMsg("没有相关的用户")
            return
        }
        pageStateController.pageState = PageState.SUCCESS
        userAdapter.submitList(users)
    }
}
