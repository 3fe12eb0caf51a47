/*
 * Wraps a Glide image load in a rounded card that switches between three child views: a loading
 * label, the image, and an error label. load sets the scale type and corner radius, shows the
 * loading label and starts the request. The Glide listener then either shows the image and makes a
 * tap on root pass the drawable to onClick, or shows the error label and makes a tap on root run
 * the same load again. The lateinit child views must be assigned before load or any getter is
 * called, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.dalvabex.pt1.base.widgets.customimageview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.card.MaterialCardView
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.util.AppLog

/**
 * A [com.google.android.material.card.MaterialCardView] that shows an image loaded with Glide,
 * with a loading state and a retryable error state.
 */
class CustomImageView : MaterialCardView {

    /**
     * No-op default for onLoadSuccess.
     */
    private object LoadCallback1 : (Drawable) -> Unit {
        override fun invoke(p1: Drawable) = Unit
    }

    /**
     * No-op default for onClick, so tapping a loaded image does nothing unless a handler is
     * passed.
     */
    private object LoadCallback2 : (Drawable) -> Unit {
        override fun invoke(p1: Drawable) = Unit
    }

    private lateinit var imageView: ImageView
    private lateinit var loadingTextView: TextView
    private lateinit var exceptionTextView: TextView
    private lateinit var root: View

    protected constructor() : super(null)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun getImageView(): ImageView {
        return imageView
    }

    fun getLoadingTextView(): TextView {
        return loadingTextView
    }

    fun getExceptionTextView(): TextView {
        return exceptionTextView
    }

    fun getRoot(): View {
        return root
    }

    private fun showLoading() {
        setInvisible(imageView)
        setVisible(loadingTextView)
        setInvisible(exceptionTextView)
    }

    private fun showImage(resource: Drawable, onClick: (Drawable) -> Unit) {
        setVisible(imageView)
        setInvisible(loadingTextView)
        setInvisible(exceptionTextView)
        // Replaces any earlier click listener on root, such as the retry set by showException.
        root.setOnClickListener {
            onClick(resource)
        }
    }

    private fun showException(onClick: () -> Unit) {
        setInvisible(imageView)
        setInvisible(loadingTextView)
        setVisible(exceptionTextView)
        // Each retry is a fresh call to load, so the view returns to the loading state and a new
        // Glide listener is registered.
        root.setOnClickListener { onClick() }
    }


    fun load(
            url: String,
            scaleType: ImageView.ScaleType,
            radius: Int = 0,
            requestOptions: RequestOptions,
            onLoadSuccess: (Drawable) -> Unit = LoadCallback1,
            onClick: (Drawable) -> Unit = LoadCallback2
    ) {

        // Only CENTER_CROP stretches the image view to the parent's height; other scale types keep
        // the current height, so an earlier CENTER_CROP call is not undone.
        if (scaleType === ImageView.ScaleType.CENTER_CROP) {
            imageView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        imageView.scaleType = scaleType
        // A value of 0 keeps the card's current corner radius; any other value is read as dp and
        // converted to pixels, so 8 becomes 8 dp.
        if (radius != 0) {
            this.radius = DensityUtils.dpToPx(radius).toFloat()
        }

        showLoading()

        Glide.with(this.context).load(url)
                .apply(requestOptions)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?,
                                              model: Any?,
                                              target: Target<Drawable>?,
                                              isFirstResource: Boolean): Boolean {

                        AppLog.logInfo("Log.TAG_MEDIA", "Glide test onLoadFailed")

                        // tapping the error view retries the same request
                        showException {
                            load(url, scaleType, radius, requestOptions, onLoadSuccess, onClick)
                        }
                        // Returning false lets Glide carry on with its own failure handling for
                        // the target, such as showing an error drawable set in requestOptions.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?,
                                                 model: Any?,
                                                 target: Target<Drawable>?,
                                                 dataSource: DataSource?,
                                                 isFirstResource: Boolean): Boolean {

                        // A null drawable is treated as a failure, so the error label and retry
                        // appear.
                        if (resource != null) {
                            onLoadSuccess(resource)
                            showImage(resource, onClick)
                        } else {
                            onLoadFailed(GlideException("resource is null"),
                                    model,
                                    target,
                                    isFirstResource)
                        }

                        // Returning false lets Glide put the drawable into imageView itself.
                        return false
                    }
                })
                .into(imageView)
    }
}
