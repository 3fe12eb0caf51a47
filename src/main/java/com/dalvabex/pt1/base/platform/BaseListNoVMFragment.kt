/*
 * Builds a list screen on a RecyclerView, with optional pull-to-refresh and a page-state overlay
 * for the loading, empty, error and success states. Subclasses supply the adapter and can turn on
 * margins, a divider, refreshing and a scroller-friendly layout through open hooks. In
 * onViewCreated the view is wired up, the hooks are called and the first load starts. Data arrives
 * through refresh, and the subclass later calls loadingSuccess, empty or error. Each of those
 * state changes also stops the refresh spinner after a short delay. All overlay methods call
 * requireView, so they work only while the fragment's view exists.
 */
package com.dalvabex.pt1.base.platform

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.dp
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.base.widgets.pageState.PageStateController
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

abstract class BaseListNoVMFragment<A : RecyclerView.Adapter<*>> : BaseFragment() {
    lateinit var navigator: Navigator
    /**
     * A Handler built with no argument uses the looper of the thread that creates the fragment.
     * Its only use is the delayed hiding of the refresh spinner.
     */
    val handler = Handler()

    /**
     * Null arguments fall back to the default empty drawable and the network empty text. For
     * example, empty(msg = "No items") shows the default icon with that text.
     */
    fun empty(icon: Drawable? = null, msg: String? = null, isShowMsg: Boolean = true) {
        stopRefresh()
        requireView().findViewById<PageStateController>(R.id.pageStateController)
            .pageState = PageState.EMPTY
        if (icon == null) {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setEmptyIcon(resources.getDrawable(R.drawable.view_state_empty))
        } else {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setEmptyIcon(icon)
        }
        if (msg == null) {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setEmptyMsg(getString(R.string.network_empty_msg))
        } else {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setEmptyMsg(msg)
        }
        requireView().findViewById<PageStateController>(R.id.pageStateController)
            .setEmptyMsgVisible(isShowMsg)
    }

    /**
     * Unlike the view model's error, retry is hidden by default here. So handleFailure, which
     * passes no arguments, shows no retry button.
     */
    fun error(
        icon: Drawable? = null,
        msg: String? = null,
        isShowMsg: Boolean = true,
        isShowRetry: Boolean = false,
        retryMsg: String? = null
    ) {
        stopRefresh()
        requireView().findViewById<PageStateController>(R.id.pageStateController)
            .pageState = PageState.ERROR
        if (icon == null) {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setErrorIcon(resources.getDrawable(R.drawable.view_state_empty))
        } else {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setErrorIcon(icon)
        }
        if (msg == null) {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setErrorMsg(getString(R.string.network_error_msg))
        } else {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setErrorMsg(msg)
        }
        if (retryMsg == null) {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setErrorRetryText(getString(R.string.network_error_retry_msg))
        } else {
            requireView().findViewById<PageStateController>(R.id.pageStateController)
                .setErrorRetryText(retryMsg)
        }
        requireView().findViewById<PageStateController>(R.id.pageStateController)
            .setErrorMsgVisible(isShowMsg)
        requireView().findViewById<PageStateController>(R.id.pageStateController)
            .setErrorRetryVisible(isShowRetry)
    }

    /**
     * This is an unchecked cast of whatever adapter is attached. It returns null once
     * onDestroyView has detached the adapter, and it throws if there is no view.
     */
    val adapter: A?
        get() = requireView().findViewById<RecyclerView>(R.id.recycleView).adapter?.let { it as A }

    abstract fun initAdapter(): A

    open fun isMargin(): Boolean {
        return false
    }

    open fun isDivider(): Boolean {
        return false
    }

    open fun canRefresh(): Boolean {
        return false
    }

    open fun refresh() {}

    open fun initViewWhenContentInit(view: RecyclerView) {
    }

    open fun initView() {}
    open fun isInScroller(): Boolean {
        return false
    }

    override fun layoutId(): Int {
        if (isInScroller()) {
            return R.layout.fragment_list_in_scroller
        }
        return R.layout.fragment_list
    }

    /**
     * Exceptions thrown while laying out children are reported instead of crashing the screen.
     * When that happens the list may be left only partly laid out.
     */
    open fun getLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {

            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: Exception) {
                    TalkingDataHelper.reportException(e)
                }

            }

        }
        return layoutManager
    }

    override fun handleFailure(failure: Failure?) {
        error()
    }

    /**
     * The order matters here. The layout manager and adapter are attached before the subclass
     * hooks run, and viewModelLoading runs last, so the hooks can finish setting up the list
     * before the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The swipe layout is optional in the layout, hence the safe calls. Swiping is enabled
        // only when canRefresh returns true.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isEnabled = canRefresh()
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            ?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    refresh()
                }
            })
        view.findViewById<RecyclerView>(R.id.recycleView).layoutManager = getLayoutManager()
        view.findViewById<RecyclerView>(R.id.recycleView).adapter = initAdapter()
        (view.findViewById<RecyclerView>(R.id.recycleView).itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        if (isMargin()) {
            ((view.findViewById<ViewGroup>(R.id.recycleView).layoutParams) as FrameLayout.LayoutParams).run {
                marginStart = 12f.dp.toInt()
                marginEnd = 12f.dp.toInt()
            }
        }
        if (isDivider()) {
            val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            decoration.setDrawable(requireContext().getDrawable(R.drawable.shape_divider_corner_8))
            requireView().findViewById<RecyclerView>(R.id.recycleView).addItemDecoration(decoration)
        }
        initViewWhenContentInit(view.findViewById<RecyclerView>(R.id.recycleView))
        initView()
        viewModelLoading()
    }

    /**
     * Without a view model, loading shows the overlay and refresh fetches the data directly.
     */
    open fun viewModelLoading() {
        loading()
        refresh()
    }

    fun loading() {
        requireView().findViewById<PageStateController>(R.id.pageStateController)
            .pageState = PageState.LOADING
    }

    fun loadingSuccess() {
        stopRefresh()
        requireView().findViewById<PageStateController>(R.id.pageStateController)
            .pageState = PageState.SUCCESS
    }

    fun startRefresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = true
    }

    /**
     * Nothing is scheduled unless the spinner is currently spinning. The view is looked up again
     * when the task runs, 800 ms later, because it may have been destroyed by then.
     */
    open fun stopRefresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.takeIf { it.isRefreshing }
            ?.run {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        this@BaseListNoVMFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing =
                            false
                    }
                }, 800)
            }

    }

    /**
     * The adapter is detached while the view still exists, so the RecyclerView stops holding it
     * once the view is torn down.
     */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = null
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()
        // Runnables posted with postDelayed carry a what code of 0, so a pending spinner hide is
        // dropped once the fragment detaches.
        handler.removeMessages(0)
    }
}
