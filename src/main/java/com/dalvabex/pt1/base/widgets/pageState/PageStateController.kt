/*
 * A FrameLayout that switches between a loading view, the content child, an empty view and an
 * error view when pageState is assigned. Page descriptors come from class names in XML attributes
 * or from static factories. The loading view is inflated at construction, while the empty and
 * error views are inflated the first time they are shown. The setter runs the matching show method
 * before storing the new value, so each show method compares against the previous state. The state
 * is saved as its integer in a Bundle.
 */
package com.dalvabex.pt1.base.widgets.pageState

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible

class PageStateController @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Without renaming, the property setter would have the same JVM signature as setPageState
     * below.
     */
    @set:JvmName("updatePageState")
    var pageState: PageState = PageState.LOADING
        set(value) {
            // This runs before the field is assigned, so the guards inside the show methods still
            // see the old state.
            when (value) {
                PageState.LOADING -> showLoading()
                PageState.SUCCESS -> showSuccess()
                PageState.EMPTY -> showEmpty()
                PageState.ERROR -> showError()
                else -> {
                }
            }
            field = value
        }
    fun setPageState(state: PageState) { pageState = state }
    var onRetryListener: (() -> Unit)? = null
    private var loadingLayoutId: Int = -1
    private var emptyLayoutId: Int = -1
    private var errorLayoutId: Int = -1

    private var loadingClassName: String? = null
    private var errorClassName: String? = null
    private var emptyClassName: String? = null

    private var loadingLayout: ActionPageState? = null
    private var errorLayout: FullPageState? = null
    private var emptyLayout: ViewPageState? = null

    private var loadingView: View? = null
    private var contentView: View? = null
    private var errorView: View? = null
    private var emptyView: View? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageStateController)
        // These are raw indices into the styleable array, so they depend on how its attributes are
        // ordered.
        this.loadingClassName = typedArray.getString(2)
        this.errorClassName = typedArray.getString(1)
        this.emptyClassName = typedArray.getString(0)
        typedArray.recycle()
        // A class name from XML wins over the factory; if neither is present the cast or the check
        // makes construction throw.
        loadingLayout = instantiateView(loadingClassName, loadingFactory) as ActionPageState
        if (loadingLayout == null) throw RuntimeException(" loadingLayout error")
        loadingLayoutId = loadingLayout!!.layoutId

        errorLayout = instantiateView(errorClassName, errorFactory) as FullPageState
        if (errorLayout == null) throw RuntimeException(" netErrorLayout error")
        errorLayoutId = errorLayout!!.layoutId

        emptyLayout = instantiateView(emptyClassName, emptyFactory) as ViewPageState
        if (emptyLayout == null) throw RuntimeException("emptyLayout error")
        emptyLayoutId = emptyLayout!!.layoutId

        if (loadingView == null) {
            loadingView = inflateView(this, loadingLayoutId)
            addView(loadingView)
            loadingView?.let { setVisible(it) }
            contentView?.let { setInvisible(it) }
            emptyView?.let { setInvisible(it) }
            errorView?.let { setInvisible(it) }
            // Starts the controller in LOADING and notifies the loading descriptor through onShow.
            startLoading()
        }
    }

    /**
     * Class.forName and newInstance need a public no-arg constructor, and their exceptions
     * propagate. An instance that is not a PageStateBase falls back to the default.
     */
    private fun instantiateView(className: String?, defaultView: PageStateBase?): PageStateBase? {
        var view = defaultView
        if (className != null && !className.isBlank()) {
            val ret = Class.forName(className).newInstance()
            if (ret is PageStateBase) view = ret
        }
        return view
    }

    companion object {
        /**
         * Shared by every controller in the process, so a factory must be set before any
         * controller without an XML class name is inflated.
         */
        private var loadingFactory: ActionPageState? = null
        private var errorFactory: FullPageState? = null
        private var emptyFactory: ViewPageState? = null

        fun setEmptyFactory(factory: ViewPageState?) {
            emptyFactory = factory
        }

        fun setErrorFactory(factory: FullPageState?) {
            errorFactory = factory
        }

        fun setLoadingFactory(factory: ActionPageState?) {
            loadingFactory = factory
        }
    }


    private fun showSuccess() {
        // Re-assigning the current state does nothing.
        if (pageState == PageState.SUCCESS) return
        contentView?.let { setVisible(it) }
        stopLoading()
        emptyView?.let { setInvisible(it) }
        errorView?.let { setInvisible(it) }
        loadingView?.let { setInvisible(it) }
    }

    private fun showEmpty() {
        if (pageState == PageState.EMPTY) return
        // Inflated and added once, then reused on later shows.
        if (emptyView == null) {
            emptyView = inflateView(this, emptyLayoutId)
            addView(emptyView)
        }
        emptyView?.let { setVisible(it) }
        stopLoading()
        contentView?.let { setInvisible(it) }
        errorView?.let { setInvisible(it) }
        loadingView?.let { setInvisible(it) }
    }

    private fun showError() {
        if (pageState == PageState.ERROR) return
        if (errorView == null) {
            errorView = inflateView(this, errorLayoutId)
            addView(errorView)
        }
        (errorLayout as? FullPageState)?.let {
            // A buttonLayoutId of 0 means no retry button. Otherwise the lookup searches the whole
            // controller tree, and the listener is reattached on each entry into ERROR.
            if (it.buttonLayoutId != 0) {
                findViewById<View>(it.buttonLayoutId).setOnClickListener {
                    onRetryListener?.invoke()
                }
            }
        }
        errorView?.let { setVisible(it) }
        stopLoading()
        contentView?.let { setInvisible(it) }
        emptyView?.let { setInvisible(it) }
        loadingView?.let { setInvisible(it) }
    }

    private fun showLoading() {
        loadingView?.let { setVisible(it) }
        contentView?.let { setInvisible(it) }
        emptyView?.let { setInvisible(it) }
        errorView?.let { setInvisible(it) }
        // Visibility is refreshed even when the state is already LOADING, but onShow runs only on
        // a real change, e.g. from SUCCESS back to LOADING.
        if (pageState == PageState.LOADING) return
        startLoading()
    }

    private fun startLoading() {
        loadingView?.let { setVisible(it) }
        loadingLayout?.onShow(loadingView)
    }

    private fun stopLoading() {
        loadingView?.let { setInvisible(it) }
        loadingLayout?.onHide(loadingView)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The loading view is added in the constructor before the XML children, so index 1 is the
        // first child declared in XML. Empty and error views are added later at higher indices.
        contentView = getChildAt(1)
        // Every layout pass hides the content again until the state is SUCCESS.
        if (pageState != PageState.SUCCESS) {
            if (contentView != null) {
                setInvisible(contentView!!)
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = if (state is Bundle) {
            // Assigning here runs the setter, so the saved page becomes visible. An unknown
            // integer maps to LOADING.
            pageState = when (state.getInt("pageState")) {
                0 -> PageState.LOADING
                1 -> PageState.SUCCESS
                2 -> PageState.EMPTY
                3 -> PageState.ERROR
                else -> PageState.LOADING
            }
            state.getParcelable<Parcelable>("instanceState")
        } else {
            state
        }
        super.onRestoreInstanceState(bundle)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        bundle.putInt("pageState", pageState.values)
        return bundle
    }

    /**
     * This and the other setters below act only after that view has been inflated by its first
     * show; before that they do nothing.
     */
    fun setEmptyIcon(icon: Drawable) {
        emptyView?.let { emptyLayout?.setImage(icon, it) }
    }

    fun setEmptyMsg(msg: String) {
        emptyView?.let { emptyLayout?.setText(msg, it) }
    }

    fun setEmptyMsgVisible(visible: Boolean) {
        emptyView?.let { ev ->
            if (visible) {
                emptyLayout?.wrapView(ev)?.let { setVisible(it) }
            } else {
                // Gone rather than invisible, so the hidden message frees its space.
                emptyLayout?.wrapView(ev)?.let { setGone(it) }
            }
        }
    }

    fun setErrorIcon(icon: Drawable) {
        errorView?.let { errorLayout?.setImage(icon, it) }
    }

    fun setErrorMsg(msg: String) {
        errorView?.let { errorLayout?.setText(msg, it) }
    }

    fun setErrorMsgVisible(visible: Boolean) {
        errorView?.let { ev ->
            if (visible) {
                errorLayout?.wrapView(ev)?.let { setVisible(it) }
            } else {
                errorLayout?.wrapView(ev)?.let { setGone(it) }
            }
        }
    }

    fun setErrorRetryText(text: String) {
        errorView?.let { errorLayout?.setButtonText(text, it) }
    }

    fun setErrorRetryVisible(visible: Boolean) {
        errorView?.let { ev ->
            errorLayout?.let {
                if (visible) {
                    it.wrapButton(ev)?.let { button -> setVisible(button) }
                } else {
                    // Hides the retry button with gone; if the descriptor's wrapButton returns
                    // null, nothing changes.
                    it.wrapButton(ev)?.let { button -> setGone(button) }
                }
            }
        }
    }
}
