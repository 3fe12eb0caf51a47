/*
 * Shows a list of tweet tags for the user to pick from. The tags LiveData of a view model scoped
 * to the activity fills the adapter. The host activity supplies the callback that receives the
 * picked tags, and retry on the page-state view shows loading and refreshes.
 */
package com.dalvabex.pt1.features.square

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.base.widgets.pageState.PageStateController
import com.dalvabex.pt1.features.square.model.TweetTag

class PubTweetTagSelectFragment : BaseListFragment<
    PubTweetTagSelectViewModel,
    TweetTagAdapter>() {

    /**
     * Because the view model comes from the activity, it survives when this fragment is replaced.
     */
    override fun initViewModel() = ViewModelProviders.of(requireActivity(), viewModelFactory)
        .get(PubTweetTagSelectViewModel::class.java)
        .also {
            with(it) { observe(tags, ::tagsHandler) }
        }

    override fun initAdapter() = TweetTagAdapter()

    override fun onBackPressed(): Boolean {
        // Always true, so back on this step always closes the host activity.
        return true
    }

    private fun tagsHandler(tags: List<TweetTag>?) {
        // Null lists are ignored, and a null adapter is skipped.
        tags?.let { adapter?.setData(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate makes viewModelFactory ready for anything the base class
        // does during that call.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the callback as it is now, so a later setOnTagsSelected call does not reach the
        // adapter.
        adapter?.submitCallback = onTagsSelected
        requireView().findViewById<PageStateController>(R.id.pageStateController).let { psc ->
            psc.onRetryListener = {
                psc.pageState = PageState.LOADING
                refresh()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var onTagsSelected: ((List<String>) -> Unit)? = null

    fun setOnTagsSelected(callback: ((List<String>) -> Unit)?) {
        this.onTagsSelected = callback
    }
}
