/*
 * Shows a paged list of reservation topics as one page of the topic pager. It injects its
 * dependencies, then lets the base fragment wire the adapter built around the navigator to the
 * view model.
 */
package com.dalvabex.pt1.features.topic

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.platform.BaseDataSourceFragment

class ReservationTopicsFragment : BaseDataSourceFragment<Topic, TopicsViewModel, TopicsAdapter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected fields such as navigator and
        // viewModelFactory are set before the base onCreate executes.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initAdapter(): TopicsAdapter {
        return TopicsAdapter(navigator)
    }

    override fun initViewModel(): TopicsViewModel {
        // Scoped to the activity, so fragments of the same activity share one TopicsViewModel.
        return ViewModelProviders.of(requireActivity(), viewModelFactory).get(TopicsViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
