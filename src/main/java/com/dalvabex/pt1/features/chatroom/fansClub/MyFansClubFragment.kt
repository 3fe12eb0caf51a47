/*
 * Shows the clubs held by MyFansClubViewModel as a list, with each non-null list the view model
 * emits replacing the adapter's data.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListFragment

class MyFansClubFragment : BaseListFragment<MyFansClubViewModel, MyFansClubAdapter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that viewModelFactory and navigator are set before initViewModel
        // and initAdapter use them.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initAdapter(): MyFansClubAdapter {
        return MyFansClubAdapter(navigator)
    }

    override fun initViewModel(): MyFansClubViewModel {
        // Scoping the view model to the activity lets fragments in the same activity share one
        // instance and its loaded list.
        return ViewModelProviders.of(requireActivity(), viewModelFactory)[MyFansClubViewModel::class.java].apply {
            observe(clubs) {
                // A null emission is skipped, which leaves the adapter's current rows in place.
                it?.let {
                    adapter?.setData(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
