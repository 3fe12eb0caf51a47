/*
 * Lists popular users from a paged data source and sends each tap to a profile or a chat room. The
 * view model comes from the injected factory, and the adapter receives two click callbacks.
 */
package com.dalvabex.pt1.features.popularUser

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.platform.BaseDataSourceFragment
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.support.dc.DataCollection

class PopularUserListFragment : BaseDataSourceFragment<User,
        PopularUserViewModel, PopularUserAdapter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViewModel(): PopularUserViewModel {
        return ViewModelProviders
            .of(this, viewModelFactory)
            .get(PopularUserViewModel::class.java)
    }

    override fun initAdapter(): PopularUserAdapter {
        return PopularUserAdapter({
            navigator.openUserProfile(
                requireContext(),
                it.id,
                DataCollection.Page.HomePage
            )
        },{
            // In the second callback, a user who is currently in a chat room is sent straight into
            // that room by its id. Otherwise the tap falls back to the same HomePage profile route
            // as the first callback.
            if (it.info.hasCurrentChatRoom) {
                navigator.joinChatRoom(requireContext(),it.info.currentChatRoomId)
            } else {
                navigator.openUserProfile(
                    requireContext(),
                    it.id,
                    DataCollection.Page.HomePage
                )
            }
        })
    }
}
