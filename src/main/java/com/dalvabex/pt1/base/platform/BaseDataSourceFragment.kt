/*
 * Paged list screen: onCreate subscribes to the view model's paged list, putting non-empty pages
 * in the adapter and showing the empty state otherwise. Failures are toasted, cleared on the view
 * model and stop the refresh.
 */
package com.dalvabex.pt1.base.platform

import android.os.Bundle
import androidx.paging.PagedList
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.showShortToast

abstract class BaseDataSourceFragment<D, T : BaseDataSourceViewModel<D, *>, A : BasePagedListAdapter<D, *>>
  : BaseListFragment<T, A>() {

  override fun handleFailure(failure: Failure?) {
    failure?.apply {
      showShortToast(this.message)
      viewModel.clearFailure()
      stopRefresh()
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    observe(viewModel.pagedListLiveData, ::pagedListHandler)
  }

  open fun pagedListHandler(pageList: PagedList<D>?) {
    pageList?.apply {
      // A page list of size zero shows the empty state instead of being submitted; a null list is
      // ignored.
      if (this.size > 0) {
        adapter?.submitList(pageList)
        loadingSuccess()
      } else {
        empty()
      }
    }
  }

  override fun canRefresh(): Boolean {
    return true
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
