/*
 * Connects a view model that reports page states to the list fragment base. On creation it builds
 * the view model, then watches two of its live data streams. Each page-state config is sent to the
 * matching empty, error, loading or success display method. Each failure goes to the error page.
 * Refresh and the first load are passed to the view model, which reports the result back through
 * the same live data.
 */
package com.dalvabex.pt1.base.platform

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.base.widgets.pageState.PageStateChangeConfig

abstract class BaseListFragment<T : BasePageStateViewModel, A : RecyclerView.Adapter<*>> : BaseListNoVMFragment<A>() {

    lateinit var viewModel: T

    abstract fun initViewModel(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before the observers are registered. It must also exist before
        // onViewCreated calls viewModelLoading, and onCreate runs before onViewCreated.
        viewModel = initViewModel()
        observe(viewModel.pageStateLiveData, ::pageStateHandler)
        observeFailure(viewModel.failureLiveData, ::handleFailure)
    }

    private fun pageStateHandler(config: PageStateChangeConfig?) {
        // A null config is ignored, so the page keeps its current state.
        config ?: return
        when (config.pageState) {
            PageState.SUCCESS -> {
                loadingSuccess()
            }
            PageState.EMPTY -> {
                empty(config.icon, config.msg, config.isShowMsg)
            }
            PageState.LOADING -> {
                loading()
            }
            PageState.ERROR -> {
                error(config.icon, config.msg, config.isShowMsg, config.isShowRetry, config.retryMsg)
            }
        }
    }

    override fun handleFailure(failure: Failure?) {
        super.handleFailure(failure)
        viewModel.clearFailure()
    }

    override fun refresh() {
        viewModel.refresh()
    }

    override fun viewModelLoading() {
        // The loading state is posted, not set, so it reaches pageStateHandler on a later
        // main-thread pass.
        viewModel.loading()
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        handler.removeMessages(0)
    }
}
