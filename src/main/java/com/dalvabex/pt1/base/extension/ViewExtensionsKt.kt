/*
 * Kotlin extension helpers for views: visibility toggles, layout inflation, Glide image loading,
 * colour alpha, a scroll-end check and click throttling, plus @JvmName top-level variants that
 * Java callers can use. Each Glide loader follows one pattern: return early if the context is an
 * Activity that is already destroyed, otherwise start the load with a placeholder and error
 * drawable, and log the URL if starting it throws. Click throttling keeps the last accepted click
 * time in a view tag, which singleClick reads and updates.
 */
@file:JvmName("ViewExtensionsKt")

package com.dalvabex.pt1.base.extension

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dalvabex.pt1.R
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.util.AppLog
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.backgroundDrawable

fun View.postDelayedAction(delay: Int, action: () -> Unit): Boolean {
    // Returns postDelayed's result, so false means the runnable was not queued.
    return postDelayed(Function0Runnable(action), delay.toLong())
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * These wrappers give Java callers distinct static names that don't clash with the extension
 * functions.
 */
@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

@JvmName("setInvisibleOf")
fun setInvisible(view: View) = view.setInvisible()

@JvmName("setVisibleOf")
fun setVisible(view: View) = view.setVisible()

fun View.gone() = setGone()

fun View.invisible() = setInvisible()

fun View.visible() = setVisible()

fun ViewGroup.inflateView(@LayoutRes layoutRes: Int): View {
    // Passing false for attachToRoot applies the parent's layout params without adding the view,
    // so the caller (for example an adapter) must attach it.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

@JvmName("inflateViewOf")
fun inflateView(parent: ViewGroup, @LayoutRes layoutRes: Int): View = parent.inflateView(layoutRes)

fun ImageView.loadFromUrl(url: String, options: RequestOptions? = null) {
    (context as? Activity)?.run {
        // Glide rejects loads for a destroyed Activity, so this returns first; non-Activity
        // contexts skip the check.
        if (isDestroyed) {
            return
        }
    }
    try {
        // Caller-supplied options replace the default placeholder and error drawable entirely
        // rather than merging with them.
        Glide.with(this).load(url).apply((
                options ?: RequestOptions().placeholder(R.drawable.lm_user_iv_prestrain).error(R.drawable.lm_user_iv_prestrain))).into(this)
    } catch (e: Exception) {
        AppLog.logDebug("glide", "error_url--------------$url")
    }
}

fun ImageView.loadFromImageContainer(imageContainer: ImageUrlProvider) = loadFromUrl(imageContainer.imageUrl)

fun ImageView.loadFromPhotoResource(photoResource: PhotoResource) = loadFromUrl(photoResource.url)

fun ImageView.loadFromUrlRoundedCorner(url: String, radius: Int) {
    (context as? Activity)?.run {
        if (isDestroyed) {
            return
        }
    }
    try {
        Glide.with(this).load(url)
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(radius))))
                .placeholder(R.drawable.lm_user_iv_prestrain).error(R.drawable.lm_user_iv_prestrain)
                .into(this)
    } catch (e: Exception) {
        AppLog.logDebug("glide", "error_url--------------$url")
    }
}

fun ImageView.setColorFilterWithAlpha(@ColorRes colorRes: Int, alpha: Float) = setColorFilter(ContextCompat.getColor(context, colorRes).withAlpha(alpha))

// Replaces the alpha channel of a color int with the given 0..1 alpha.
fun Int.withAlpha(alpha: Float): Int {
    // Example: alpha 0.5 gives 127, so 0xFF336699 becomes 0x7F336699; alpha 1.2 gives 306, clamped
    // to 255.
    val alpha2 = Math.min(255, Math.max(0, (alpha * 255).toInt()))
    return (this and 0x00FFFFFF) + (alpha2 shl 24)
}

fun CircleImageView.loadCircleFromUrl(url: String) {
    (context as? Activity)?.run {
        if (isDestroyed) {
            return
        }
    }
    try {
        Glide.with(this).load(url)
                .placeholder(R.drawable.ic_account).error(R.drawable.ic_account)
                .into(this)
    } catch (e: Exception) {
        AppLog.logDebug("glide", "error_url--------------$url")
    }
}

fun View.loadBackgroundFromUrl(url: String) {
    (context as? Activity)?.run {
        if (isDestroyed) {
            return
        }
    }
    try {
        Glide.with(this).load(url)
                .into(object : CustomViewTarget<View, Drawable>(this) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        view.backgroundDrawable = resource
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {

                    }

                    override fun onResourceCleared(placeholder: Drawable?) {

                    }

                })
    } catch (e: Exception) {
        AppLog.logDebug("glide", "error_url--------------$url")
    }
}

fun View.getResDrawable(@DrawableRes resId: Int): Drawable = resources.getDrawable(resId)

fun <T : View> T.postApply(block: T.() -> Unit) {
    // Defers the block to the view's message queue, with the view as its receiver.
    post {
        block()
    }
}

fun RecyclerView.isScrolledToBottom(): Boolean =
        this.computeVerticalScrollExtent() + this.computeVerticalScrollOffset() >= this.computeVerticalScrollRange()

// Stored as a view tag under a fixed key.
var <T : View> T.lastClickTime: Long
    get() = this.getTag(1766613352) as? Long ?: 0
    set(value) = this.setTag(1766613352, value)

@JvmName("lastClickTimeOf")
fun <T : View> T.getLastClickTime(): Long = lastClickTime

@JvmName("updateLastClickTime")
fun <T : View> T.setLastClickTime(time: Long) {
    lastClickTime = time
}

// Ignores clicks that come within [time] ms of the previous accepted click; checkable views skip the check.
inline fun <T : View> T.singleClick(time: Long = 500L, crossinline block: (T) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // Example with time 500: last accepted click at 1000 and a tap at 1400 differ by 400, so
        // the tap is dropped; a tap at 1600 is accepted. Only accepted clicks update the stored
        // time, so rapid taps don't extend the window.
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}

/**
 * Same throttling, but the block receives the view as its receiver instead of as a parameter.
 */
inline fun <T : View> T.singleClickApply(time: Long = 500L, crossinline block: T.() -> Unit) = singleClick(time) { it.block() }
