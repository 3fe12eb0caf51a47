/*
 * Base bottom sheet that builds its dialog with a transparent style and blocks outside-tap
 * dismissal for half a second after the view is created. It offers view models scoped either to
 * the host activity or to itself, both from viewModelFactory, which must be set first.
 */
package com.dalvabex.pt1.base.platform

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.R

open class BaseBottomSheetFragment : BottomSheetDialogFragment() {
  lateinit var viewModelFactory: ViewModelProvider.Factory

  fun getAppComponent() = (requireActivity().application as FlowerLanguageApplication).appComponent

  /**
   * Only passes the result on to each child fragment.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    for (f in childFragmentManager.fragments) {
      f.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Without a context it falls back to the default dialog.
    return context?.let {
      BottomSheetDialog(
        it, R.style.TransparentBottomDialog
      )
    } ?: super.onCreateDialog(savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    //dialog显示后短暂忽略外部点击
    dialog?.setCanceledOnTouchOutside(false)
    // Re-enabled 500 ms later; if the dialog is gone by then the call does nothing.
    view.postDelayed({ dialog?.setCanceledOnTouchOutside(true) }, 500L)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Activity scope, so fragments of the same activity share the instance.
   */
  inline fun <reified T : ViewModel> viewModel(body: T.() -> Unit): T {
    val vm = ViewModelProviders.of(requireActivity(), viewModelFactory).get(T::class.java)
    vm.body()
    return vm
  }

  inline fun <reified T : ViewModel> selfViewModel(
    body: T.() -> Unit
  ): T {
    val vm = ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
    vm.body()
    return vm
  }
}
