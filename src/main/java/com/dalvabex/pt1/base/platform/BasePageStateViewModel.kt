/*
 * Holds a page-state stream for the fragment layer. The empty, error, loading and success methods
 * each wrap their arguments in a PageStateChangeConfig and post it with postValue, so they can be
 * called from any thread. The observing fragment receives the state later on the main thread.
 */
package com.dalvabex.pt1.base.platform

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.base.widgets.pageState.PageStateChangeConfig

abstract class BasePageStateViewModel : BaseViewModel() {
    val pageStateLiveData = MutableLiveData<PageStateChangeConfig>()

    abstract fun refresh()

    fun empty(icon: Drawable? = null, msg: String? = null, isShowMsg: Boolean = true) {
        pageStateLiveData.postValue(PageStateChangeConfig(PageState.EMPTY,icon,msg,isShowMsg))
    }

    fun error(icon: Drawable? = null, msg: String? = null, isShowMsg: Boolean = true , isShowRetry:Boolean=true ,retryMsg : String? = null) {
        pageStateLiveData.postValue(PageStateChangeConfig(PageState.ERROR,icon,msg,isShowMsg,isShowRetry,retryMsg))
    }

    /**
     * This reads the last value already delivered, so it can lag behind a state that was just
     * posted. It returns null before any state has been delivered.
     */
    fun getPageState(): PageState? {
        return pageStateLiveData.value?.pageState
    }

    fun isLoading(): Boolean {
        return pageStateLiveData.value?.pageState == PageState.LOADING
    }

    fun loading() {
        pageStateLiveData.postValue(PageStateChangeConfig(PageState.LOADING))
    }

    fun loadingSuccess() {
        pageStateLiveData.postValue(PageStateChangeConfig(PageState.SUCCESS))
    }

}
