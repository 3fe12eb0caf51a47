/*
 * Base screen that inflates the layout from layoutId, hands loading state, notifications and
 * failures to the host BaseActivity, and reports page start on resume and page end on pause to
 * DataCollection when page is set. ViewModels come from viewModelFactory, scoped either to the
 * activity or to this fragment. Activity results are passed down to child fragments.
 */
package com.dalvabex.pt1.base.platform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.gyf.immersionbar.components.ImmersionFragment
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.base.component.AppInjector
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.base.extension.screenWidthDp
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.support.dc.DataCollection

abstract class BaseFragment : ImmersionFragment(), FailureHandler {

    open val page: DataCollection.Page? = null

    /**
     * Must be assigned before viewModel or selfViewModel is called, or reading this lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val appContext: Context
        get() = baseActivity.applicationContext

    /**
     * Throws if the fragment is detached, or a ClassCastException if the host is not a
     * BaseActivity; the failure methods check the host type first to avoid that.
     */
    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    @LayoutRes
    abstract fun layoutId(): Int

    open fun loadingHandler(isLoading: Boolean?) {
        baseActivity.loadingHandler(isLoading)
    }

    fun makeDialog(@LayoutRes layoutRes: Int) = BaseDialog(baseActivity, layoutRes)

    open fun onBackPressed(): Boolean {
        return true
    }

    override fun immersionBarEnabled() = true

    override fun initImmersionBar() {
    }

    /**
     * Nothing is shown once the host is destroyed; a host that is not a BaseActivity gets a short
     * toast of the message.
     */
    override fun renderFailure(failure: Failure) {
        if (activity?.isDestroyed == true) {
            return
        }

        if (activity is BaseActivity) {
            baseActivity.renderFailure(failure)
        } else {
            showShortToast(failure.message)
        }
    }

    /**
     * A null failure is still forwarded to a BaseActivity host, but in the toast fallback it is
     * dropped.
     */
    override fun handleFailure(failure: Failure?) {
        if (activity?.isDestroyed == true) {
            return
        }

        if (activity is BaseActivity) {
            baseActivity.handleFailure(failure)
        } else {
            if (failure == null) {
                return
            }
            showShortToast(failure.message)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    /**
     * The application cast is nullable, so with no context the destroy is simply not tracked.
     */
    override fun onDestroy() {
        super.onDestroy()
        (this@BaseFragment.context?.applicationContext as FlowerLanguageApplication?)?.appTracker?.trackDestroy(this, "Fragment")
    }

    override fun onPause() {
        super.onPause()
        page?.also {
            DataCollection.onPageEnd(it.pageName)
        }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : ViewModel> viewModel(crossinline body: T.() -> Unit): T {
        // Scoped to the activity, so fragments of the same activity asking for the same type share
        // one instance; selfViewModel below is scoped to this fragment instead.
        val vm = ViewModelProviders.of(requireActivity(), viewModelFactory).get(T::class.java)
        vm.body()
        return vm
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : ViewModel> selfViewModel(crossinline body: T.() -> Unit): T {
        val vm = ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
        vm.body()
        return vm
    }

    /**
     * super is not called; every child fragment receives every result whatever its request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (f: Fragment in childFragmentManager.fragments) {
            f.onActivityResult(requestCode, resultCode, data)
        }
    }

    internal fun notify(message: String) = baseActivity.notify(message)

    internal fun notify(@StringRes messageRes: Int) = baseActivity.notify(messageRes)

    internal fun notifyWithAction(
        message: String,
        actionPrompt: String,
        action: (View) -> Unit
    ) = baseActivity.notifyWithAction(message, actionPrompt, action)

    /**
     * Pops the newest back stack entry of the manager holding this fragment; returns null without
     * popping when there is no manager.
     */
    fun close() = fragmentManager?.popBackStack()

    override fun onResume() {
        super.onResume()
        // Sent on every resume. The matching page end is sent from onPause.
        page?.also {
            DataCollection.onPageStart(it.pageName)
        }
    }

    fun screenWidthDp() = baseActivity.screenWidthDp

    /**
     * Compares against whatever sits in fragmentContainer; throws ClassCastException if the host
     * is not a BaseFragmentActivity.
     */
    fun isCurrentFragmentOnTop() = this == (baseActivity as BaseFragmentActivity).currentFragment()

    fun getAppComponent(): AppInjector = (requireContext().applicationContext as FlowerLanguageApplication).appComponent

    val appComponent: AppInjector @JvmName("appComponent") get() = getAppComponent()

    /**
     * False when detached, because a null activity makes the comparison with false fail.
     */
    val checkAttached: Boolean
        get() = activity?.isDestroyed == false && isAdded
}
