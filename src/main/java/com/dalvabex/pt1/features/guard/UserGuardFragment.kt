/*
 * Lists the guard relations of the user whose id is passed in the arguments. The activity-scoped
 * UserGuardViewModel fetches them, and each emitted list goes to MyGuardAdapter. An empty list
 * shows an empty state, and a failure shows an error view. Tapping a row opens that user's
 * profile.
 */
package com.dalvabex.pt1.features.guard

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.support.dc.DataCollection

internal class UserGuardFragment : BaseListFragment<UserGuardViewModel, MyGuardAdapter>() {

    override fun isDivider(): Boolean = true

    override fun isMargin(): Boolean = true

    override fun canRefresh() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before the base
        // class starts its own setup.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initAdapter(): MyGuardAdapter {
        return MyGuardAdapter().apply {
            onItemClickListener = {
                navigator.openUserProfile(
                    requireContext(),
                    it.userInfo.id,
                    DataCollection.Page.Guard
                )
            }
        }
    }

    override fun handleFailure(failure: Failure?) {
        // Any failure shows the same no-data error, after which the failure is cleared on the view
        // model.
        error(resources.getDrawable(R.mipmap.common_icon_no_data), "网络异常")
        viewModel.clearFailure()
    }

    /**
     * The view model is scoped to the activity, so every fragment in that activity using this
     * factory shares one instance.
     */
    override fun initViewModel(): UserGuardViewModel =
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(UserGuardViewModel::class.java)
            .apply {
                // A missing argument yields an empty string rather than null, so the view model's
                // null check still passes and a fetch goes out with an empty id.
                this@apply.targetId = arguments?.getString("Navigator.INTENT_KEY_USERID") ?: ""
                observe(this@UserGuardFragment, this@apply.guardsLiveData) {
                    if (it != null) {
                        if (it.isNotEmpty()) {
                            adapter?.setData(it)
                        } else {
                            this@apply.empty(
                                resources.getDrawable(R.mipmap.common_icon_no_data),
                                "快来守护我吧"
                            )
                        }
                    }
                    // Refresh stops on every emission, including a null one.
                    stopRefresh()
                }
            }

    override fun initView() {
        super.initView()
        viewModel.loading()
        viewModel.refresh()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
